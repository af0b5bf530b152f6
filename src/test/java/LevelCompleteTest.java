/*
 * Plays two levels to their end by filling the gremlin quota, leaving the first with Start and the
 * second with Menu, and reads ATRG after each to see which level was stored.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.Test;

/** At a level's end Menu or Start save the next level and totals in ATRG; Start goes on. */
public class LevelCompleteTest {
    static int savedLevel() throws Exception {
        // The level is the record's first byte, as savedGame writes it.
        return new DataInputStream(new ByteArrayInputStream(Phone.record("ATRG"))).readByte();
    }

    @Test
    public void bothCommandsSaveTheNextLevel() throws Exception {
        Phone.startToMainMenu();
        Phone.choose(3);
        Phone.waitScene(Phone.INTRO);
        Phone.fillQuota();
        Phone.press(Phone.SOFT_RIGHT);
        Phone.waitScene(Phone.RIDE_OUT);
        // With the quota full the hero rides out; past x 240 it has left the 240-wide screen.
        Phone.until("the hero rides out", () -> Phone.shots()[Phone.SHOT_X] > 240);
        Phone.waitScene(Phone.COMPLETE);
        assertEquals(Text.textIndex(33), Text.mTextPars[0]);
        Phone.press(Phone.SOFT_RIGHT);
        Phone.waitScene(Phone.RIDE_IN);
        assertEquals(2, savedLevel());
        assertEquals(2, Phone.get(E.class, "iLevelIndex"));

        Phone.waitScene(Phone.INTRO);
        Phone.fillQuota();
        Phone.press(Phone.SOFT_RIGHT);
        Phone.waitScene(Phone.COMPLETE);
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitScene(Phone.MAIN);
        assertEquals(3, savedLevel());
    }
}
