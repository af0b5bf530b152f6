/*
 * Plays the first level from the main menu and checks each effect by polling, with Phone.until,
 * the shot table from Phone.shots (records of Phone.SHOT_RECORD shorts) and E's counters. The
 * steps share one running game, so their order matters. Shots are put in through Phone.addShot
 * inside Phone.whilePaused blocks, and each check compares against a value read before its step.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The shield moves; gremlins come out, walk and fire; shots are reflected, hurt gremlins,
 *  leave souls that give points and mana; shots on the ground hurt the town, reflected ones too,
 *  and nothing else. */
public class PlayingTest {
    static int heroX() {
        // Record 0 is the hero's, so its SHOT_X is where the shield is.
        return Phone.shots()[Phone.SHOT_X];
    }

    /** The first gremlin's record, after the hero and the girl. */
    static int firstGremlin(short[] s) {
        // Records 0 and 1 are skipped. The scan stops at the first SHOT_TYPE of 2 or more and has
        // no end check, so a gremlin must already be out.
        int k = 2;
        while (s[k * Phone.SHOT_RECORD + Phone.SHOT_TYPE] < 2) {
            k++;
        }
        return k;
    }

    @Test
    public void aLevelPlays() throws Exception {
        Phone.startToMainMenu();
        Phone.newGame();

        int x = heroX();
        Phone.hold(Phone.RIGHT, 300);
        assertTrue("right moves the shield", heroX() > x);
        x = heroX();
        Phone.hold(52, 300); // 4
        assertTrue("4 moves it left", heroX() < x);
        x = heroX();
        Phone.touch(x + 60, 200);
        assertTrue("a touch right of the hero moves it right", heroX() > x);

        Phone.until("a gremlin comes out", () -> Phone.gremlins() > 0);
        // Unlike firstGremlin, this takes record 2 as the gremlin without checking its type.
        int g = 2;
        short gx = Phone.shots()[g * Phone.SHOT_RECORD + Phone.SHOT_X];
        short gy = Phone.shots()[g * Phone.SHOT_RECORD + Phone.SHOT_Y];
        Phone.until("it walks", () -> Phone.shots()[g * Phone.SHOT_RECORD + Phone.SHOT_X] != gx
                || Phone.shots()[g * Phone.SHOT_RECORD + Phone.SHOT_Y] != gy);
        Phone.until("gremlins fire", () -> Phone.count(0) > 0);

        int points = (Integer) Phone.get(E.class, "iGamePoints");
        short[] hero = Phone.shots();
        // This is a non-reflected type 0 shot, 60 above the hero at angle 90. A bounce off the
        // shield shows up as a rise in iGamePoints.
        Phone.whilePaused(() -> Phone.addShot(0, hero[Phone.SHOT_X], hero[Phone.SHOT_Y] - 60, 90, false));
        Phone.until("the shield reflects the shot", () -> (Integer) Phone.get(E.class, "iGamePoints") > points);

        int lives = E.iTownLifesCur;
        // This puts the shot half of 240 away from the hero so the shield misses it: a hero at 100
        // gives x 220, and one at 150 gives 30.
        Phone.whilePaused(() -> Phone.addShot(0, (hero[Phone.SHOT_X] + 120) % 240, 270, 90, false));
        Phone.until("a shot on the ground hurts the town", () -> E.iTownLifesCur < lives);

        int killed = (Integer) Phone.get(E.class, "iLevelGrems");
        int mana = E.iManaPoints;
        Phone.whilePaused(() -> {
            short[] s = Phone.shots();
            int k = firstGremlin(s);
            for (int i = 1; i <= 3; i++) {
                // Three reflected type 10 shots go at the gremlin's x, at 10, 20 and 30 past its
                // y, flying at angle 270.
                Phone.addShot(10, s[k * Phone.SHOT_RECORD + Phone.SHOT_X], s[k * Phone.SHOT_RECORD + Phone.SHOT_Y] + 10 * i, 270, true);
            }
        });
        Phone.until("a reflected shot kills a gremlin", () -> (Integer) Phone.get(E.class, "iLevelGrems") > killed);
        Phone.until("its soul reaches the hero and gives mana", () -> E.iManaPoints >= mana + 6);

        Phone.until("a gremlin", () -> Phone.gremlins() > 0);
        int livesNow = E.iTownLifesCur;
        Phone.whilePaused(() -> {
            short[] s = Phone.shots();
            int k = firstGremlin(s);
            s[k * Phone.SHOT_RECORD + Phone.SHOT_X] = 120; // standing where the next shot lands
            s[k * Phone.SHOT_RECORD + Phone.SHOT_Y] = 306;
            s[k * Phone.SHOT_RECORD + Phone.SHOT_SPD_ANGL] = 0;
            Phone.addShot(10, 20, 280, 270, true);
            // The record addShot has just made is read as the table's last one.
            Phone.shots()[Phone.shots().length - Phone.SHOT_RECORD + Phone.SHOT_SPD_ANGL] = 0; // standing still
            // This is a reflected shot just above the gremlin, heading for the ground at angle 90.
            Phone.addShot(0, 120, 300, 90, true);
        });
        Phone.until("a reflected shot reaches the ground", () -> E.iTownLifesCur < livesNow);
        short[] s = Phone.shots();
        boolean stillThere = false;
        for (int i = 0; i < s.length / Phone.SHOT_RECORD; i++) {
            // Every record is searched for one still at 20, 280, which is the shot parked above.
            stillThere |= s[i * Phone.SHOT_RECORD + Phone.SHOT_X] == 20 && s[i * Phone.SHOT_RECORD + Phone.SHOT_Y] == 280;
        }
        assertTrue("the reflected shot before it is left alone", stillThere);
        assertEquals(Phone.PLAY, Phone.scene());
    }
}
