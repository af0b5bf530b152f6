/*
 * Loads a saved game at level 20, plays up to the big boss, finishes it with a fireball and
 * follows the win through to a fresh start at level 1.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Level 20 brings the big boss; beating it shows the win text, then the menu. */
public class LastLevelTest {
    @Test
    public void beatingTheBigBossWins() throws Exception {
        Phone.startToMainMenu("ATRG", Phone.savedGame(20, 300, 4000, 900));
        Phone.loadGame();
        assertEquals("the last level's intro", Text.textIndex(32), Text.mTextPars[0]);
        Phone.startLevel();
        Phone.until("the big boss comes", () -> Phone.find(7, -1) >= 0);
        // The boss counts as arrived once its x is within 80 of 120, the middle of this 240-wide
        // screen.
        Phone.until("it walks in", () -> Math.abs(Phone.shots()[Phone.find(7, -1) * Phone.SHOT_RECORD + Phone.SHOT_X] - 120) < 80);

        Phone.fireballAt(() -> Phone.find(7, -1), 16);
        Phone.waitScene(Phone.WIN);
        assertEquals(Text.textIndex(37), Text.mTextPars[0]);
        // One more than the 300 saved gremlins, because the boss counts as one.
        assertEquals(301, Phone.get(E.class, "iGameGrems"));
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitScene(Phone.MAIN);
        assertEquals(1, Phone.get(E.class, "iLevelIndex"));
        Phone.choose(3);
        Phone.waitScene(Phone.PLAY_MENU);
        assertArrayEquals("no game to continue", new int[]{4, 5}, Phone.items());
    }
}
