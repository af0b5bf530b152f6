import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** Exit asks; No returns to the menu, Yes ends the MIDlet. */
public class ExitTest {
    @Test
    public void exitAsksFirst() throws Exception {
        Phone.startToMainMenu();
        Phone.choose(10);
        Phone.waitScene(Phone.EXIT);
        Phone.press(Phone.FIRE); // the question has no items: fire does nothing
        assertEquals(Phone.EXIT, Phone.scene());
        Phone.press(Phone.SOFT_RIGHT);
        Phone.waitScene(Phone.MAIN);
        assertFalse(M.bTerminated);
        Phone.choose(10);
        Phone.waitScene(Phone.EXIT);
        Phone.press(Phone.SOFT_LEFT);
        Phone.until("the MIDlet ended", () -> M.bTerminated);
    }
}
