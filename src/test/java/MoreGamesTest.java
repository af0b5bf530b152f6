/*
 * Listens to the emulator's messages, picks More games from the main menu, and waits for the
 * MIDlet to end and for the address to be shown.
 */
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.microemu.app.ui.Message;

/** More games opens SiteURL through platformRequest and ends the MIDlet. */
public class MoreGamesTest {
    @Test
    public void moreGamesOpensTheSiteAndEnds() throws Exception {
        // Messages may be added from another thread while this list is read.
        List<String> shown = new CopyOnWriteArrayList<>();
        Message.addListener((level, title, text, error) -> shown.add(title + " " + text));
        Phone.startToMainMenu();
        Phone.choose(9);
        Phone.until("the MIDlet ended", () -> M.bTerminated);
        Phone.until("the emulator shows the address", () -> shown.toString().contains("http://wap.publisher.example/"));
        assertTrue(M.bTerminated);
    }
}
