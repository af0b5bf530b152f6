/*
 * Starts with a saved game in the ATRG store but begins a new game anyway, then goes back to Play
 * twice: first to continue the running game, then to load the saved one, whose level, gremlins,
 * time and points must replace the new game's.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** With a game to go back to, Play offers Continue, Load game (ATRG) and New game. */
public class ContinueLoadTest {
    /** Pause, Menu, then Play again. */
    static void leaveAndPlay() {
        Phone.press(Phone.SOFT_RIGHT);
        Phone.waitScene(Phone.PAUSE);
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitScene(Phone.MAIN);
        Phone.choose(3);
        Phone.waitScene(Phone.PLAY_MENU);
    }

    @Test
    public void continueLoadAndNewGame() throws Exception {
        Phone.startToMainMenu("ATRG", Phone.savedGame(4, 7, 100, 50));

        Phone.choose(3);
        Phone.waitScene(Phone.PLAY_MENU);
        // Only a saved game exists so far, so Continue (text 2) is not offered.
        assertArrayEquals("Load game, New game", new int[]{4, 5}, Phone.items());
        Phone.choose(5);
        Phone.startLevel();
        assertEquals(1, Phone.get(E.class, "iLevelIndex"));
        int x = Phone.shots()[Phone.SHOT_X];
        leaveAndPlay();
        assertArrayEquals("Continue, Load game, New game", new int[]{2, 4, 5}, Phone.items());
        Phone.choose(2);
        Phone.waitScene(Phone.PLAY);
        // The hero's x is unchanged, so Continue resumed the game instead of restarting it.
        assertEquals("the same game goes on", x, Phone.shots()[Phone.SHOT_X]);
        leaveAndPlay();
        Phone.choose(4);
        Phone.waitScene(Phone.RIDE_IN);
        assertEquals(4, Phone.get(E.class, "iLevelIndex"));
        assertEquals(7, Phone.get(E.class, "iGameGrems"));
        assertEquals(100L, Phone.get(E.class, "lGameTime"));
        assertEquals(50, Phone.get(E.class, "iGamePoints"));
    }
}
