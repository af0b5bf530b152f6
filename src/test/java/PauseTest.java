/*
 * Pauses a new game three ways in turn: with the right soft key, by letting another screen take
 * the display, and again with the soft key before leaving to the menu.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Test;

/** The right soft key or the MIDlet being hidden pauses; resume, or Menu. */
public class PauseTest {
    @Test
    public void pauseResumesOrLeavesToTheMenu() throws Exception {
        Phone.startToMainMenu();
        Phone.newGame();
        Phone.press(Phone.SOFT_RIGHT);
        Phone.waitScene(Phone.PAUSE);
        int x = Phone.shots()[Phone.SHOT_X];
        Phone.hold(Phone.RIGHT, 300);
        // Holding right while paused leaves the hero's x (shot record 0) where it was.
        assertEquals("nothing moves while paused", x, Phone.shots()[Phone.SHOT_X]);
        Phone.press(Phone.SOFT_RIGHT);
        Phone.waitScene(Phone.PLAY);

        Display display = Display.getDisplay(M.instance);
        // Making a Form current hides the game canvas, as an incoming call would, and the scene
        // turns to pause.
        display.setCurrent(new Form("call"));
        Phone.waitScene(Phone.PAUSE);
        display.setCurrent(Menu.instance);
        Phone.sleep(300);
        assertEquals("still paused when shown again", Phone.PAUSE, Phone.scene());
        Phone.press(Phone.SOFT_RIGHT);
        Phone.waitScene(Phone.PLAY);

        Phone.press(Phone.SOFT_RIGHT);
        Phone.waitScene(Phone.PAUSE);
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitScene(Phone.MAIN);
    }
}
