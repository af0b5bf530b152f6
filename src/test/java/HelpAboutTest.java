/*
 * Goes from the main menu into Help, checks its text and its scrolling through Text's scroll
 * index, then goes into About and checks that its text holds the name and the version with no
 * marker bytes left.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Help and About scroll with up/down; About shows the MIDlet's name and version; Back returns. */
public class HelpAboutTest {
    @Test
    public void helpScrollsAndAboutShowsNameAndVersion() throws Exception {
        Phone.startToMainMenu();
        Phone.choose(7);
        Phone.waitScene(Phone.HELP);
        assertEquals(Text.textIndex(14), Text.mTextPars[0]);
        Phone.press(Phone.UP);
        assertEquals("up at the top stays there", 0, Text.iScrollIndex);
        // Holding down for 300 ms gives the scroll time to move at least one step.
        Phone.hold(Phone.DOWN, 300);
        int scrolled = Text.iScrollIndex;
        assertTrue("scrolled down", scrolled > 0);
        Phone.press(Phone.UP);
        assertTrue("scrolled up", Text.iScrollIndex < scrolled);
        Phone.press(Phone.SOFT_RIGHT);
        Phone.waitScene(Phone.MAIN);

        Phone.choose(8);
        Phone.waitScene(Phone.ABOUT);
        // Both sides are decoded as ISO-8859-1, so each byte maps to one char.
        String about = new String(Text.textByIndex(15), "ISO-8859-1");
        assertTrue(about.contains(new String(Text.stringToByte("Town Defence"), "ISO-8859-1")));
        assertTrue(about.contains(new String(Text.stringToByte("1.0.0"), "ISO-8859-1")));
        for (byte b : Text.textByIndex(15)) {
            assertTrue("no version or name marker left", b != -3 && b != -4);
        }
        Phone.press(Phone.SOFT_RIGHT);
        Phone.waitScene(Phone.MAIN);
    }
}
