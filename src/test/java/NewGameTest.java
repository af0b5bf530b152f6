import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** With no saved game Play starts level 1 at once: the hero rides in, the intro, Start. */
public class NewGameTest {
    @Test
    public void playWithoutASavedGameStartsLevelOne() throws Exception {
        Phone.startToMainMenu();
        Phone.choose(3);
        Phone.waitScene(Phone.RIDE_IN);
        int x = Phone.shots()[Phone.SHOT_X];
        assertTrue("the hero starts off the screen", x < 0);
        Phone.until("the hero rides in", () -> Phone.shots()[Phone.SHOT_X] >= 120);
        Phone.waitScene(Phone.INTRO);
        assertEquals(1, Phone.get(E.class, "iLevelIndex"));
        assertEquals("the kill-N intro", Text.textIndex(31), Text.mTextPars[0]);
        Phone.press(Phone.FIRE); // the intro has no items
        assertEquals(Phone.INTRO, Phone.scene());
        Phone.press(Phone.SOFT_RIGHT);
        Phone.waitScene(Phone.PLAY);
        assertEquals(120, E.iTownLifesCur);
    }
}
