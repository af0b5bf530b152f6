/*
 * Plays MIDI sounds through a request queue. sndPlay records an id only once the previous sound's
 * delay has passed, and update, called each frame, plays the queued id and clears it. A looping
 * sound is requested again on every update, so it restarts once its delay runs out. Each sound has
 * one prefetched Player loaded from "<id>.mid", and parallel tables give its type, minimum replay
 * delay in milliseconds, and vibration flag.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class Snd {
    private static boolean bEnabledSound = false;
    private static boolean bEnabledVibra = false;

    /**
     * Indexed by sound id, parallel to massSoundTypes, massSoundDelays and massSoundVibra.
     */
    private static Player[] players = new Player[Const.SND_COUNT];
    private static final int AMR = 0;
    private static final int MIDI = 1;
    private static final int EMPTY = 2;
    private static final short[] massSoundTypes = new short[]{MIDI};
    private static final int[] massSoundDelays = new int[]{32000};
    private static final boolean[] massSoundVibra = new boolean[]{false};

    /**
     * Time in ms until which new requests are ignored; 0 lets requests through at once.
     */
    private static long lSoundDelay = 0;
    public static int iQuerySoundId = -1;
    private static int iLastSound = -1;
    private static int iCycleSound = -1;

    public static boolean isEnableSound() {
        return bEnabledSound;
    }

    public static boolean isEnableVibra() {
        return bEnabledVibra;
    }

    public static final void setEnabledSound(boolean isEnableSound) {
        bEnabledSound = isEnableSound;
        if (!isEnableSound()) {
            stopCycleSound();
            stopAllSounds();
        }
    }

    public static final void setEnableVibra(boolean isEnableVibro) {
        bEnabledVibra = isEnableVibro;
    }

    public static void stopAllSounds() {
        try {
            if (iLastSound >= 0) {
                players[iLastSound].stop();
                // Resetting the delay lets the next request through immediately.
                lSoundDelay = 0;
            }
        } catch (Exception e) {
        }
    }

    public static void loadSounds() {
        for (int i = 0; i < players.length; i++) {
            if (massSoundTypes[i] == MIDI) {
                sndLoadMidi(i);
            }
        }
    }

    private static final void sndLoadMidi(int n) {
        try {
            // A player that is already loaded is kept, so repeated calls load each sound only
            // once.
            if (players[n] != null) {
                return;
            }
            DataInputStream fis = Dev.getFile(n + ".mid");
            if (fis != null) {
                Player player = Manager.createPlayer(fis, "audio/midi");
                players[n] = player;
                player.realize();
                player.prefetch();
            }
        } catch (Exception e) {
        }
    }

    public static final void sndPlay(final int soundId) {
        if (System.currentTimeMillis() - lSoundDelay > 0) {
            Snd.iQuerySoundId = soundId;
        }
    }

    public static void sndPlayCycle(int soundId) {
        iCycleSound = soundId;
    }

    public static void stopCycleSound() {
        iCycleSound = -1;
    }

    public static boolean isPlayCycle() {
        return iCycleSound != -1;
    }

    private static final void playSound(final int soundId) {
        if (soundId < 0) {
            return;
        }

        if (isEnableSound()) {
            if (massSoundTypes[soundId] == MIDI && players[soundId] != null) {
                stopAllSounds();
                // Each Player step has its own try, so a failure in stop or rewind does not
                // prevent start.
                try {
                    players[soundId].stop();
                    players[soundId].prefetch();
                } catch (Exception e) {
                }
                try {
                    players[soundId].setMediaTime(0);
                } catch (Exception e) {
                }
                try {
                    players[soundId].start();
                } catch (Exception e) {
                }
                // For sound 0, further requests are blocked for 32000 ms after it starts.
                lSoundDelay = massSoundDelays[soundId] + System.currentTimeMillis();
                iLastSound = soundId;
            }
        }

        if (isEnableVibra() && massSoundVibra[soundId]) {
            try {
                Display.getDisplay(M.instance).vibrate(500);
            } catch (Exception ex) {
                // A device that cannot vibrate has vibration switched off, so it is not tried
                // again.
                bEnabledVibra = false;
            }
        }
    }

    public static void update() {
        if (iCycleSound != -1) {
            sndPlay(iCycleSound);
        }
        if (iQuerySoundId >= 0) {
            playSound(iQuerySoundId);
            iQuerySoundId = -1;
        }
    }

}
