/*
 * Puts a one-page font into Text's private arrays by reflection, once before the tests. The tests
 * then check widths and line offsets on byte texts where 0 is a glyph, -1 a space and -2 a line
 * break.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.BeforeClass;
import org.junit.Test;

/** Text.parseText's line breaks and Text.textWidth, on a one-page font whose glyphs are 5 wide. */
public class TextRulesTest {
    static final byte A = 0, SPACE = -1, CR = -2;

    @BeforeClass
    public static void font() {
        Phone.set(Text.class, "_FontW", new byte[][]{{5}});
        Phone.set(Text.class, "_FontDx", new byte[]{1});
        Phone.set(Text.class, "_FontSpace", new byte[]{4});
        Phone.set(Text.class, "_FontH", new byte[]{10});
    }

    static final byte[] WORDS = {A, A, A, SPACE, A, A, A, SPACE, A, A, A};

    @Test
    public void widthAddsGlyphsSpacesAndGaps() {
        assertEquals(3 * 5 + 2, Text.textWidth(WORDS, 0, 3, 0));
        // Seven items (three glyphs, a space, three glyphs) give 15 + 4 + 15 plus 6 gaps of 1
        // between neighbours, so 40.
        assertEquals(3 * 5 + 4 + 3 * 5 + 6, Text.textWidth(WORDS, 0, 7, 0));
        assertEquals(0, Text.textWidth(WORDS, 3, 3, 0));
    }

    @Test
    public void lineBreaks() {
        assertArrayEquals("fits on one line", new short[]{0, 11}, Text.parseText(WORDS, 100, 0));
        // Two words take 40, which is over 30, so each line holds one word and the next line
        // starts past its space.
        assertArrayEquals("wraps after each word", new short[]{0, 4, 8, 11}, Text.parseText(WORDS, 30, 0));
        assertArrayEquals("a line break starts a line", new short[]{0, 3, 5},
                Text.parseText(new byte[]{A, A, CR, A, A}, 100, 0));
        assertArrayEquals("only part of the source", new short[]{4, 7},
                Text.parseText(WORDS, 4, 7, 100, 0));
        assertNull("no width, no lines", Text.parseText(WORDS, 0, 0));
    }
}
