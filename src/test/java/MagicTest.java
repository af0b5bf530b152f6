import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The magic menu's six spells, too little mana, Back. */
public class MagicTest {
    /** Casts the spell that many steps down the menu; returns the mana it took (the game
     *  stands still while the menu is up). */
    static int cast(int downs) {
        Phone.pressFor(Phone.SOFT_LEFT, Phone.MAGIC);
        Phone.until("the menu is up", () -> PopupMenu.iState == PopupMenu.STATE_ACTIVE);
        for (int i = 0; i < downs; i++) {
            Phone.press(Phone.DOWN);
        }
        return leaveMenu(Phone.FIRE);
    }

    /** Presses the key in the menu; returns the mana taken, read as the menu goes down, before
     *  the game goes on. */
    static int leaveMenu(int key) {
        int mana = E.iManaPoints;
        Menu.instance.keyPressed(key);
        Phone.until("the menu goes down", () -> PopupMenu.iState == PopupMenu.STATE_DOWN);
        int spent = mana - E.iManaPoints;
        Menu.instance.keyReleased(key);
        Phone.waitScene(Phone.PLAY);
        return spent;
    }

    @Test
    public void spellsCostManaAndWork() throws Exception {
        Phone.startToMainMenu();
        Phone.newGame();
        Phone.whilePaused(() -> E.iManaPoints = 100);

        assertEquals("fireball", 15, cast(0));
        Phone.until("the girl throws a fireball", () -> Phone.find(1, ChM.getFrame(193)) >= 0);

        Phone.whilePaused(() -> E.iTownLifesCur = 30);
        Phone.whilePaused(() -> E.iManaPoints = 70);
        assertEquals("town repair", 60, cast(3));
        assertEquals(90, E.iTownLifesCur);

        assertEquals("too little mana for the slow-down: nothing", 0, cast(4));
        assertEquals(0, E.mGameTimes[3]);

        Phone.pressFor(Phone.SOFT_LEFT, Phone.MAGIC);
        Phone.until("the menu is up", () -> PopupMenu.iState == PopupMenu.STATE_ACTIVE);
        assertEquals("Back spends nothing", 0, leaveMenu(Phone.SOFT_RIGHT));

        Phone.whilePaused(() -> E.iManaPoints = 300);
        assertEquals("wide shield", 30, cast(1));
        Phone.until("the shield widens", () -> E.mGameTimes[6] > System.currentTimeMillis());
        assertEquals("meteors", 45, cast(2));
        Phone.until("meteors fall", () -> Phone.find(1, ChM.getAnim(65)) >= 0);
        assertEquals("slow-down", 75, cast(4));
        Phone.until("the gremlins slow down", () -> E.mGameTimes[3] > System.currentTimeMillis());
        assertEquals("armageddon", 90, cast(5));
        assertTrue((Boolean) Phone.get(E.class, "bArmagedon"));
    }
}
