/*
 * Loses the town twice from a new game. The first time, SOFT_RIGHT replays level 1 with a rebuilt
 * town; the second time, SOFT_LEFT goes back to the main menu.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A destroyed town offers Try again (the same level) or Menu. */
public class TownDestroyedTest {
    static void destroyTown() {
        Phone.whilePaused(() -> {
            E.iTownLifesCur = 3;
            // This is a non-reflected shot on the ground at 20, 280, fired after town life is set
            // to 3.
            Phone.addShot(0, 20, 280, 90, false);
        });
        Phone.waitScene(Phone.DESTROYED);
        assertEquals(Text.textIndex(34), Text.mTextPars[0]);
    }

    @Test
    public void tryAgainOrMenu() throws Exception {
        Phone.startToMainMenu();
        Phone.newGame();
        destroyTown();
        Phone.press(Phone.SOFT_RIGHT);
        Phone.waitScene(Phone.RIDE_IN);
        assertEquals("the same level", 1, Phone.get(E.class, "iLevelIndex"));
        assertEquals("the town rebuilt", 120, E.iTownLifesCur);
        Phone.startLevel();
        destroyTown();
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitScene(Phone.MAIN);
    }
}
