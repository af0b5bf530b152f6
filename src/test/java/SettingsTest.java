/*
 * Opens settings from main menu item 6 and changes sound and difficulty with key presses. It then
 * leaves with SOFT_RIGHT and reads the ATRS record back.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** Sound and difficulty change with left/right or fire; Back saves them in ATRS. */
public class SettingsTest {
    @Test
    public void changesAreSavedInTheSettingsStore() throws Exception {
        Phone.startToMainMenu();
        Phone.choose(6);
        Phone.waitScene(Phone.SETTINGS);
        assertArrayEquals("sound, difficulty, language", new int[]{-2, -1, 26}, Phone.items());
        Phone.press(Phone.RIGHT);
        Phone.until("sound off", () -> !Snd.isEnableSound());
        Phone.press(Phone.DOWN);
        // From a fresh start difficulty is 0, so three RIGHT presses step it to 1, then 2, then
        // wrap it to 0.
        int[] expected = {1, 2, 0};
        for (int d : expected) {
            Phone.press(Phone.RIGHT);
            Phone.until("difficulty " + d, () -> Menu.iDifficulty == d);
        }
        // LEFT from 0 wraps back to 2, and FIRE then wraps 2 to 0 the way RIGHT does.
        Phone.press(Phone.LEFT);
        Phone.until("left wraps to Hard", () -> Menu.iDifficulty == 2);
        Phone.press(Phone.FIRE);
        Phone.until("fire wraps to Easy", () -> Menu.iDifficulty == 0);
        Phone.press(Phone.RIGHT);
        Phone.until("Normal", () -> Menu.iDifficulty == 1);
        Phone.press(Phone.SOFT_RIGHT);
        Phone.waitScene(Phone.MAIN);
        // The bytes are sound (0 for off), difficulty and language.
        assertArrayEquals("sound off, Normal, language 0", new byte[]{0, 1, 0}, Phone.record("ATRS"));
        assertFalse(Snd.isEnableSound());
        assertEquals(1, Menu.iDifficulty);
    }
}
