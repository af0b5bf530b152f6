import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Saved settings are read back at the next start and the language list is skipped; the
 *  sound question is skipped only when sound was saved off. Each case is a class of its own, for
 *  a fresh JVM. */
public class SettingsReadBackTest {
    @Test
    public void soundSavedOffStartsStraightIntoTheMainMenu() throws Exception {
        Phone.start("ATRS", new byte[]{0, 2, 0});
        Phone.waitScene(Phone.MAIN);
        assertFalse(Snd.isEnableSound());
        assertEquals("Hard", 2, Menu.iDifficulty);
        assertEquals("t0 loaded", 38, Text.getCntStrings());
    }

    public static class SoundSavedOnTest {
        @Test
        public void skipsTheLanguageListButAsksTheSoundQuestion() throws Exception {
            Phone.start("ATRS", new byte[]{1, 2, 0});
            Phone.until("a menu", () -> Phone.scene() == Phone.LANGUAGES || Phone.scene() == Phone.SOUND
                    || Phone.scene() == Phone.MAIN);
            assertEquals("the sound question", Phone.SOUND, Phone.scene());
            assertTrue(Snd.isEnableSound());
        }
    }
}
