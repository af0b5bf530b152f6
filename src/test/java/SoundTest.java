/*
 * Starts a first run and swaps Snd's player 0 for a proxy that counts start calls. It answers No
 * to the sound question and checks that nothing starts. It then turns sound on in settings and
 * waits for a start.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.media.Player;

import org.junit.Test;

/** No turns sound off; with sound on the main menu plays sound 0. */
public class SoundTest {
    @Test
    public void noTurnsSoundOffAndTheMainMenuPlaysItsMusicOnlyWithSoundOn() throws Exception {
        Phone.start();
        Phone.waitScene(Phone.LANGUAGES);
        // the emulator here has no audio line, so a recording player stands in for 0.mid's
        AtomicInteger starts = new AtomicInteger();
        Player player = (Player) Proxy.newProxyInstance(Player.class.getClassLoader(), new Class<?>[]{Player.class},
                (p, m, a) -> {
                    if (m.getName().equals("start")) {
                        starts.incrementAndGet();
                    }
                    // Long and int returns get zero, since a null cannot be unboxed into a
                    // primitive return value.
                    return m.getReturnType() == long.class ? 0L : m.getReturnType() == int.class ? 0 : null;
                });
        ((Player[]) Phone.get(Snd.class, "players"))[0] = player;
        Phone.press(Phone.FIRE);
        Phone.waitScene(Phone.SOUND);
        Phone.press(Phone.SOFT_RIGHT);
        Phone.waitScene(Phone.MAIN);
        assertFalse(Snd.isEnableSound());
        // A count that must stay 0 cannot be polled, so the test waits a fixed 300 ms before
        // reading it.
        Phone.sleep(300);
        assertEquals("no music with sound off", 0, starts.get());

        Phone.choose(6);
        Phone.waitScene(Phone.SETTINGS);
        // FIRE on the first item, sound, flips it back on.
        Phone.press(Phone.FIRE);
        Phone.until("sound on", Snd::isEnableSound);
        Phone.press(Phone.SOFT_RIGHT);
        Phone.waitScene(Phone.MAIN);
        Phone.until("the menu music started", () -> starts.get() > 0);
        assertTrue(Snd.isEnableSound());
    }
}
