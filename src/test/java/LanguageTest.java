/*
 * Covers the language list on first start and the one under Settings, and tells which texts are
 * loaded by Text's string count: one string while the list shows, 38 after a choice.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** One entry per text file, choosing one loads its texts; also reached from Settings. */
public class LanguageTest {
    @Test
    public void theListNamesEachTextFileAndChoosingOneLoadsItsTexts() throws Exception {
        Phone.start();
        Phone.waitScene(Phone.LANGUAGES);
        assertArrayEquals("one entry: t0's string 0", new int[]{0}, Phone.items());
        assertArrayEquals(Text.stringToByte("English"), Text.getString(0));
        // 48 + 9 is the key code of the 9 key.
        Phone.press(48 + 9); // a digit key maps to no menu action
        assertEquals(Phone.LANGUAGES, Phone.scene());
        Phone.press(Phone.FIRE);
        Phone.waitScene(Phone.SOUND);
        assertEquals("t0's 38 texts", 38, Text.getCntStrings());
        assertArrayEquals(Text.stringToByte("Town Defence"), Text.getString(1));
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitScene(Phone.MAIN);

        Phone.choose(6);
        Phone.waitScene(Phone.SETTINGS);
        Phone.choose(26);
        Phone.waitScene(Phone.LANGUAGES);
        // Going back to the list reloads just the language names, so only one string is held until
        // a choice is made.
        assertEquals(1, Text.getCntStrings());
        Phone.press(Phone.FIRE);
        Phone.waitScene(Phone.MAIN);
        assertEquals(38, Text.getCntStrings());
    }
}
