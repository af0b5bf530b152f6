/*
 * GenData: writes the game's data files into src/main/resources, in the formats that the loading
 * code reads: the fonts "ft" (Text.loadFonts), the English texts "t0" (Text.loadTexts), the sprite
 * data "ch" (ChM.loadChMData), the images 0..22, l0, m0, m1 (Dev.loadImage's stripped PNG) and the
 * menu music "0.mid" (Snd). The art is a placeholder: every image is one plain colour, nothing is
 * drawn, and the music is silent. Run: java tools/GenData.java src/main/resources
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class GenData {

    static File out;

    // ---------------------------------------------------------------- fonts and texts

    /** Glyph k of both font pages stands for GLYPHS.charAt(k). */
    static final String GLYPHS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz.,:;!?'\"-+()/%&*#=<>_@";
    static final int[][] FONT = {{8, 14, 5, 1}, {8, 14, 5, 1}}; // glyph width, height, space, dx

    /** The texts by Const's T_ ids. {N} name, {V} version, {L} level, {T} time to hold out,
     *  {K} gremlins killed, {S} level time, {G} and {A} the game's totals. */
    static final String[] TEXTS = {
        "English",
        "Town Defence",
        "Continue",
        "Play",
        "Load game",
        "New game",
        "Settings",
        "Help",
        "About",
        "More games",
        "Exit",
        "Do you really want to exit?",
        "Enable sound?",
        "Please wait...",
        "Gremlins attack the town. Move the shield under their shots with left and right "
            + "(4 and 6, or touch the screen beside the hero) to bounce the shots back at them.\n"
            + "Shots that reach the ground hurt the town. A beaten gremlin leaves a soul: catch it "
            + "for points and mana.\nLeft soft key: magic. Right soft key: pause.\n"
            + "Spells and their mana: fireball 15, wide shield 30, meteors 45, town repair 60, "
            + "slow-down 75, armageddon 90.\n"
            + "Kill the gremlins or hold out until the time runs out, and beat the bosses "
            + "on levels 5, 10, 15 and 20.",
        "{N}\nVersion {V}\n\nDefend the town from the gremlins.",
        "Yes",
        "No",
        "Back",
        "Magic",
        "Select",
        "Menu",
        "Start",
        "Pause",
        "Difficulty",
        "Sound",
        "Language",
        "Easy",
        "Normal",
        "Hard",
        "Level {L}\nHold out for {T} seconds!",
        "Level {L}\nKill the gremlins!",
        "Level {L}\nThe last battle: beat the big boss!",
        "Level {L} complete!\nGremlins killed: {K}\nTime: {S} s",
        "The town is destroyed!\nTry again?",
        "Ready?",
        "Game over",
        "Victory! The town is saved!\nGremlins killed: {G}\nTime: {A} s",
    };
    static final String MARKS = "VNLTKSGA"; // {V} is -3, {N} -4, ... {A} -10

    static byte[] encodeText(String s) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '{') {
                b.write(-3 - MARKS.indexOf(s.charAt(i + 1)));
                i += 2;
            } else if (c == ' ') {
                b.write(-1);
            } else if (c == '\n') {
                b.write(-2);
            } else {
                int g = GLYPHS.indexOf(c);
                if (g < 0) {
                    throw new IllegalArgumentException("no glyph for " + c);
                }
                b.write(g);
            }
        }
        return b.toByteArray();
    }

    static void fonts() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        int n = GLYPHS.length();
        d.writeByte(FONT.length);
        for (int[] f : FONT) {
            d.writeByte(n);
            for (int i = 0; i < n; i++) {
                d.writeByte((i % 16) * f[0]);
            }
            for (int i = 0; i < n; i++) {
                d.writeByte((i / 16) * f[1]);
            }
            for (int i = 0; i < n; i++) {
                d.writeByte(f[0]);
            }
            d.writeByte(f[1]);
            d.writeByte(f[2]);
            d.writeByte(f[3]);
        }
        d.writeByte(0xFF); // UTF-16LE byte order mark
        d.writeByte(0xFE);
        for (int i = 0; i < n; i++) {
            for (char c : (GLYPHS.charAt(i) + "\n").toCharArray()) {
                d.writeByte(c & 0xFF);
                d.writeByte(c >> 8);
            }
        }
        write("ft", bytes.toByteArray());
        for (int p = 0; p < FONT.length; p++) {
            image("" + p, 16 * FONT[p][0], (n + 15) / 16 * FONT[p][1], p == 0 ? 0xFFFFFF : 0xFFE080);
        }

        ByteArrayOutputStream all = new ByteArrayOutputStream();
        bytes = new ByteArrayOutputStream();
        d = new DataOutputStream(bytes);
        d.writeShort(TEXTS.length + 1);
        d.writeShort(0);
        for (String t : TEXTS) {
            all.write(encodeText(t));
            d.writeShort(all.size());
        }
        d.writeShort(all.size());
        d.write(all.toByteArray());
        write("t0", bytes.toByteArray());
    }

    // ---------------------------------------------------------------- sprites

    static final int SUBS = 416, FRAMES = 336, ANIMS = 82;
    static int[] subImg = new int[SUBS], subW = new int[SUBS], subH = new int[SUBS];
    static boolean[] subSet = new boolean[SUBS];
    static List<int[]>[] frameParts = newLists(FRAMES); // {sub, x, y}
    static List<Integer>[] animFrames = newLists(ANIMS);

    @SuppressWarnings("unchecked")
    static <T> List<T>[] newLists(int n) {
        List<T>[] l = new List[n];
        for (int i = 0; i < n; i++) {
            l[i] = new ArrayList<>();
        }
        return l;
    }

    // Images 2..22: one sheet for each kind of sprite, in its own colour.
    static final int MESHOK = 2, DUBINKA = 3, DINAMIT = 4, PUSHKA = 5, RAKETA = 6, BOMBA = 7, MAG = 8,
            HERO = 9, GIRL = 10, BULLET = 11, BLAST = 12, BOSSES = 13, BIG_BOSS = 14, HUD = 15,
            BG0 = 16, BG1 = 17, BG2 = 18, WALL = 19, FLAG = 20, ROCK = 21, HUD_OFF = 22;
    static final int[] COLOURS = {0, 0, 0x50DC50, 0xC87832, 0xE63C3C, 0x9696B4, 0xE6E6F0, 0x1E1E1E, 0xA050F0,
            0x2864C8, 0xF08CC8, 0xFFDC32, 0xFF8C1E, 0x6E4628, 0x46A046, 0x3278B4, 0x4E6E3E, 0x7A6A4A, 0x5A6478,
            0x968C82, 0xDC1E1E, 0x786E64, 0x464646};

    /** A named sub-image id of Const. */
    static void sub(int id, int sheet, int w, int h) {
        subImg[id] = sheet;
        subW[id] = w;
        subH[id] = h;
        subSet[id] = true;
    }

    static int nextFree = 0;

    /** A sub-image at an id that Const leaves unnamed; one id for each sheet and size. */
    static int sub(int sheet, int w, int h) {
        for (int i = 0; i < nextFree; i++) {
            if (subSet[i] && !isNamed(i) && subImg[i] == sheet && subW[i] == w && subH[i] == h) {
                return i;
            }
        }
        while (subSet[nextFree] || isNamed(nextFree)) {
            nextFree++;
        }
        sub(nextFree, sheet, w, h);
        return nextFree;
    }

    static boolean isNamed(int id) {
        return id >= 152 && id <= 158 || id == 161 || id == 164 || id >= 173 && id <= 192
                || id >= 294 && id <= 327 || id == 368 || id == 369 || id >= 408;
    }

    /** Frames first..last, each one sub-image centred on the object's point. */
    static void frames(int first, int last, int sub) {
        for (int f = first; f <= last; f++) {
            frameParts[f].add(new int[]{sub, -subW[sub] / 2, -subH[sub] / 2});
        }
    }

    static void anim(int id, int first, int last) {
        int step = last >= first ? 1 : -1;
        for (int f = first; ; f += step) {
            animFrames[id].add(f);
            if (f == last) {
                break;
            }
        }
    }

    /** A shield frame: its parts in the order E.java reflects by (centre, right, left, far right,
     *  far left, then the cart), above the hero's point, which rides on the ground line. */
    static void shieldFrame(int frame, int centre, int side, int far) {
        int sh = 6;
        int c = sub(HERO, centre, sh), s = sub(HERO, side, sh), fa = sub(HERO, far, sh), cart = sub(HERO, 40, 24);
        List<int[]> p = frameParts[frame];
        p.add(new int[]{c, -centre / 2, -36});
        p.add(new int[]{s, centre / 2, -34});
        p.add(new int[]{s, -centre / 2 - side, -34});
        p.add(new int[]{fa, centre / 2 + side, -31});
        p.add(new int[]{fa, -centre / 2 - side - far, -31});
        p.add(new int[]{cart, -20, -28});
    }

    /** A gremlin set's frame groups (first frame, size) and the animation ids that play them. */
    static void gremlin(int sheet, int w, int h, int firstFrame, int[] groups, int[] anims) {
        int s = sub(sheet, w, h);
        int f = firstFrame;
        for (int g = 0; g < groups.length; g++) {
            frames(f, f + groups[g] - 1, s);
            anim(anims[g], f, f + groups[g] - 1);
            f += groups[g];
        }
    }

    static void sprites() throws IOException {
        // named sub-images
        sub(152, HUD, 80, 20);          // magic menu header
        sub(153, HUD, 12, 12);
        sub(154, HUD, 80, 35);          // magic menu button
        sub(155, HUD, 12, 12);          // town life
        sub(156, HUD_OFF, 12, 12);
        sub(157, HUD, 12, 12);          // mana
        sub(158, HUD_OFF, 12, 12);
        sub(161, HUD, 12, 12);          // wide shield timer
        sub(164, HUD, 12, 12);          // slow-down timer
        sub(173, BLAST, 72, 35);        // active magic button
        sub(174, WALL, 16, 8);          // wall line
        sub(175, WALL, 16, 20);         // town wall
        sub(368, HUD_OFF, 16, 8);       // damaged wall line
        sub(369, HUD_OFF, 16, 20);
        int[][] bg = {{176, BG0}, {294, BG1}, {311, BG2}};
        for (int[] b : bg) {
            sub(b[0], b[1], 120, 40);   // background tile
            for (int i = 1; i <= 16; i++) {
                sub(b[0] + i, HUD_OFF, 20, 20); // scenery
            }
        }
        sub(408, HUD, 12, 12);          // gremlins left
        sub(409, HUD, 12, 12);          // time left
        for (int i = 410; i <= 415; i++) {
            sub(i, HUD, 12, 12);
        }

        // gremlins: group sizes as Const gives them
        gremlin(MESHOK, 24, 28, 0, new int[]{4, 4, 5, 4, 5, 2, 3, 3}, new int[]{8, 9, 10, 11, 12, 13, 14, 15});
        gremlin(RAKETA, 16, 28, 30, new int[]{4, 4, 4}, new int[]{16, 17, 81});
        gremlin(DUBINKA, 24, 28, 42, new int[]{4, 4, 7, 4, 5, 2, 3, 3}, new int[]{0, 1, 2, 3, 4, 5, 6, 7});
        gremlin(DINAMIT, 24, 28, 74, new int[]{4, 4, 5, 4, 5, 2, 3, 3}, new int[]{18, 19, 20, 21, 22, 23, 24, 25});
        gremlin(PUSHKA, 28, 28, 104, new int[]{4, 4, 6, 4, 5, 2, 3, 3}, new int[]{26, 27, 28, 29, 30, 31, 32, 33});
        gremlin(BOMBA, 24, 24, 135, new int[]{4, 4, 4, 4, 4, 4}, new int[]{34, 35, 36, 37, 38, 39});
        gremlin(MAG, 24, 30, 159, new int[]{4, 4, 7}, new int[]{40, 41, 42});
        gremlin(BLAST, 16, 16, 174, new int[]{3}, new int[]{63});
        gremlin(GIRL, 10, 10, 177, new int[]{3}, new int[]{64});
        gremlin(MESHOK, 24, 28, 323, new int[]{5, 2, 3, 3}, new int[]{77, 78, 79, 80});

        // the girl rides above the shield; her fireball flies up
        int girl = sub(GIRL, 20, 24);
        for (int f = 180; f <= 192; f++) {
            frameParts[f].add(new int[]{girl, -10, -60});
        }
        anim(43, 180, 183);
        anim(76, 184, 192);
        frames(193, 193, sub(GIRL, 10, 10));

        // the shield: normal, soul, hit; big, big soul, growing; big hit
        for (int f = 194; f <= 200; f++) {
            shieldFrame(f, 30, 12, 8);
        }
        for (int f = 201; f <= 205; f++) {
            shieldFrame(f, 40, 16, 12);
        }
        for (int f = 206; f <= 210; f++) {
            int k = f - 205;
            shieldFrame(f, 30 + 2 * k, 12 + k, 8 + k);
        }
        shieldFrame(211, 40, 16, 12);
        shieldFrame(212, 40, 16, 12);
        anim(44, 194, 196);
        anim(45, 197, 198);
        anim(46, 199, 200);
        anim(47, 201, 203);
        anim(48, 204, 205);
        anim(49, 211, 212);
        anim(50, 206, 210);
        anim(51, 210, 206);

        // the magic menu's six spells, off and on
        for (int f = 213; f <= 224; f++) {
            frames(f, f, sub(f % 2 == 0 ? HUD : HUD_OFF, 24, 24));
        }
        frames(225, 226, sub(WALL, 40, 30)); // castle

        gremlin(BULLET, 8, 8, 227, new int[]{3, 3, 3, 3}, new int[]{52, 53, 54, 55});
        gremlin(BLAST, 24, 24, 239, new int[]{4, 5, 5}, new int[]{56, 57, 58});
        gremlin(BOSSES, 80, 40, 253, new int[]{3, 4}, new int[]{59, 60});
        gremlin(BOSSES, 60, 50, 260, new int[]{4, 5}, new int[]{61, 62});
        gremlin(BOSSES, 70, 40, 269, new int[]{4, 4}, new int[]{69, 70});
        gremlin(BIG_BOSS, 80, 60, 277, new int[]{4, 4, 18, 9}, new int[]{71, 72, 73, 74});
        anim(75, 303, 311);
        gremlin(ROCK, 14, 14, 312, new int[]{2}, new int[]{65});
        gremlin(FLAG, 12, 10, 314, new int[]{3, 3, 3}, new int[]{66, 67, 68});

        for (int i = 0; i < SUBS; i++) {
            if (!subSet[i]) {
                sub(i, HUD, 1, 1); // unused id
            }
        }

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeShort(SUBS);
        d.writeShort(0);
        for (int i = 0; i < SUBS; i++) {
            d.writeShort(subImg[i]);
        }
        d.write(new byte[SUBS * 2]); // every sub-image sits at the sheet's corner
        for (int i = 0; i < SUBS; i++) {
            d.writeShort(subW[i]);
        }
        for (int i = 0; i < SUBS; i++) {
            d.writeShort(subH[i]);
        }
        List<int[]> parts = new ArrayList<>();
        d.writeShort(FRAMES + 1);
        for (int f = 0; f < FRAMES; f++) {
            if (frameParts[f].isEmpty()) {
                throw new IllegalStateException("frame " + f + " is empty");
            }
            d.writeShort(parts.size());
            parts.addAll(frameParts[f]);
        }
        d.writeShort(parts.size());
        d.writeShort(parts.size());
        for (int k = 0; k < 3; k++) {
            for (int[] p : parts) {
                d.writeShort(p[k]);
            }
        }
        d.writeShort(ANIMS + 1);
        int entries = 0;
        for (int a = 0; a < ANIMS; a++) {
            if (animFrames[a].isEmpty()) {
                throw new IllegalStateException("animation " + a + " is empty");
            }
            d.writeShort(entries);
            entries += animFrames[a].size();
        }
        d.writeShort(entries);
        d.writeShort(entries);
        for (int a = 0; a < ANIMS; a++) {
            for (int f : animFrames[a]) {
                d.writeShort(f | (1 << 13));
            }
        }
        write("ch", bytes.toByteArray());

        for (int sheet = 2; sheet <= 22; sheet++) {
            int w = 1, h = 1;
            for (int i = 0; i < SUBS; i++) {
                if (subImg[i] == sheet) {
                    w = Math.max(w, subW[i]);
                    h = Math.max(h, subH[i]);
                }
            }
            image("" + sheet, w, h, COLOURS[sheet]);
        }
    }

    // ---------------------------------------------------------------- images and sound

    /** A plain colour image in Dev.loadImage's form: IHDR, PLTE, tRNS and IDAT, each as a
     *  signed short length (-1 where absent), its data and its CRC. */
    static void image(String name, int w, int h, int rgb) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream hd = new DataOutputStream(ihdr);
        hd.writeInt(w);
        hd.writeInt(h);
        hd.write(new byte[]{8, 2, 0, 0, 0}); // 8 bits, RGB
        chunk(d, "IHDR", ihdr.toByteArray());
        d.writeShort(-1);
        d.writeShort(-1);
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int o = y * (1 + 3 * w) + 1 + 3 * x;
                raw[o] = (byte) (rgb >> 16);
                raw[o + 1] = (byte) (rgb >> 8);
                raw[o + 2] = (byte) rgb;
            }
        }
        Deflater z = new Deflater(9);
        z.setInput(raw);
        z.finish();
        byte[] buf = new byte[raw.length + 64];
        int n = z.deflate(buf);
        chunk(d, "IDAT", Arrays.copyOf(buf, n));
        write(name, bytes.toByteArray());
    }

    static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("US-ASCII"));
        crc.update(data);
        d.writeShort(data.length);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    /** A silent MIDI file: one track that rests two beats and ends. */
    static void music() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeBytes("MThd");
        d.writeInt(6);
        d.writeShort(0);
        d.writeShort(1);
        d.writeShort(96);
        byte[] track = {0, (byte) 0xFF, 0x51, 3, 0x07, (byte) 0xA1, 0x20, // tempo 500000 us
                (byte) 0x81, 0x40, (byte) 0xFF, 0x2F, 0};                   // 192 ticks, end
        d.writeBytes("MTrk");
        d.writeInt(track.length);
        d.write(track);
        write("0.mid", bytes.toByteArray());
    }

    static void write(String name, byte[] data) throws IOException {
        try (FileOutputStream f = new FileOutputStream(new File(out, name))) {
            f.write(data);
        }
    }

    public static void main(String[] args) throws IOException {
        out = new File(args.length > 0 ? args[0] : "src/main/resources");
        out.mkdirs();
        fonts();
        sprites();
        image("l0", 120, 60, 0x2864C8);
        image("m0", 240, 320, 0x1E2846);
        image("m1", 16, 16, 0x32325A);
        music();
    }
}
