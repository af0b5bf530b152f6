import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 4: saved settings are read back at the next start; the language list and sound question are skipped. */
public class SettingsReadBackTest {
    @Test
    public void aStartWithSavedSettingsGoesStraightToTheMainMenu() throws Exception {
        Phone.start("ATRS", new byte[]{1, 2, 0});
        Phone.waitScene(Phone.MAIN);
        assertTrue(Snd.isEnableSound());
        assertEquals("Hard", 2, Menu.iDifficulty);
        assertEquals("t0 loaded", 38, Text.getCntStrings());
    }
}
