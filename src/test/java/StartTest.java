import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Logo, loading bar, language list and sound question on a first run, then the main menu. */
public class StartTest {
    @Test
    public void firstRunGoesThroughLogoLoadingLanguageAndSoundToTheMainMenu() throws Exception {
        Phone.start();
        Phone.until("the logo image", () -> Phone.get(Menu.class, "imLogo") != null);
        Phone.waitScene(Phone.LOADING);
        Phone.waitScene(Phone.LANGUAGES);
        assertEquals("the loading bar ran to its end", 11, Phone.get(Menu.class, "iCounter"));
        Phone.press(Phone.FIRE);
        Phone.waitScene(Phone.SOUND);
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitScene(Phone.MAIN);
        assertTrue("Yes turned the sound on", Snd.isEnableSound());
        assertEquals("the title", 1, ((short[]) Phone.get(Menu.class, "mSceneData"))[0]);
        assertArrayEquals("Play, Settings, Help, About, More games, Exit", new int[]{3, 6, 7, 8, 9, 10}, Phone.items());
    }

    /** On a screen too low for the main menu, after scrolling down, a touch on the first row
     *  selects the item shown there, and a second touch chooses it. */
    public static class ScrolledMenuTouchTest {
        @Test
        public void aTouchHitsTheItemShownUnderIt() throws Exception {
            Phone.height = "100";
            Phone.startToMainMenu();
            Phone.pressUntil(Phone.DOWN, "scrolled by one", () -> (Integer) Phone.get(Menu.class, "iMenuFirstItem") == 1);
            int firstRowY = (Integer) Phone.call(Menu.class, "getMenuItemY", 1) + 5; // where Settings is drawn
            Phone.touch(120, firstRowY);
            Phone.until("Settings selected", () -> Phone.active() == 1);
            Phone.touch(120, firstRowY);
            Phone.waitScene(Phone.SETTINGS);
        }
    }
}
