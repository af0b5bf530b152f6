import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The level table: a timed level ends when its time is up, gremlins or not; levels 5, 10 and 15
 *  hold their bosses (the catapult, the zeppelin, the gobmobile), to be beaten before the level ends. */
public class LevelTableTest {
    static void nextLevel(int level, int intro) {
        Phone.set(E.class, "iLevelIndex", level - 1);
        Phone.press(Phone.SOFT_RIGHT);
        Phone.waitScene(Phone.INTRO);
        assertEquals(level, Phone.get(E.class, "iLevelIndex"));
        assertEquals(Text.textIndex(intro), Text.mTextPars[0]);
    }

    /** Plays the level to its boss (E's boss number, its shot record's ADD_INFO) and beats it. */
    static void beatBoss(int boss) {
        Phone.fillQuota();
        Phone.startLevel();
        Phone.until("the boss comes", () -> Phone.find(-5, -1) >= 0);
        assertEquals(boss, Phone.shots()[Phone.find(-5, -1) * Phone.SHOT_RECORD + 10]);
        Phone.until("it moves in", () -> Phone.shots()[Phone.find(-5, -1) * Phone.SHOT_RECORD + Phone.SHOT_X] > 40);
        assertEquals("no end while the boss lives", Phone.PLAY, Phone.scene());
        Phone.fireballAt(() -> Phone.find(-5, -1), 10);
        Phone.waitScene(Phone.COMPLETE);
    }

    @Test
    public void timedLevelsAndBossLevels() throws Exception {
        Phone.startToMainMenu("ATRG", Phone.savedGame(3, 0, 0, 0));
        Phone.loadGame();
        assertEquals("the hold-out intro", Text.textIndex(30), Text.mTextPars[0]);
        Phone.startLevel();
        Phone.until("a gremlin comes out", () -> Phone.gremlins() > 0);
        Phone.whilePaused(() -> E.mGameTimes[0] -= 2 * 60 * 1000);
        Phone.waitScene(Phone.COMPLETE);
        assertTrue("the time ran out with gremlins about", (Integer) Phone.get(E.class, "iLevelGrems") < 20);

        nextLevel(5, 31);
        beatBoss(0);
        nextLevel(10, 31);
        beatBoss(1);
        nextLevel(15, 31);
        beatBoss(2);
    }
}
