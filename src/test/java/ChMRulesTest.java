/*
 * Builds a tiny sprite table once before all tests, then checks the bounding rectangles ChM
 * derives for frames, for frames nested in frames and for animations, and which part of a placed
 * frame a rectangle overlaps first. Rectangles are {left, top, right, bottom}.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** ChM's frame rectangles and the index of the part that a rectangle meets (the shield's
 *  reflection angle rests on it). Frame 0: a 10x6 sub-image, then a 4x4 one to its right;
 *  frame 1: frame 0 moved by (10, 10). */
public class ChMRulesTest {
    @BeforeClass
    public static void sprites() {
        Phone.set(ChM.class, "m_simg", new short[]{0, 0});
        Phone.set(ChM.class, "m_sw", new short[]{10, 4});
        Phone.set(ChM.class, "m_sh", new short[]{6, 4});
        // Frame i spans parts frame_start[i] up to frame_start[i+1], so frame 0 has parts 0 and 1
        // and frame 1 has part 2.
        ChM.frame_start = new short[]{0, 2, 3};
        // Part 2 draws a whole frame instead of a sub-image, which makes frame 1 a frame within a
        // frame.
        ChM.part_sub = new short[]{0, 1, ChM.getFrame(0)};
        ChM.part_x = new short[]{-5, 5, 10};
        ChM.part_y = new short[]{-3, -2, 10};
        ChM.anim_start = new short[]{0, 2};
        ChM.anim_entry = new short[]{ChM.getFrame(1), ChM.getFrame(0)};
    }

    @Test
    public void frameRectanglesSpanTheirParts() {
        assertArrayEquals(new int[]{-5, -3, 9, 3}, ChM.getFrameRect(0));
        assertArrayEquals("a frame within a frame", new int[]{5, 7, 19, 13}, ChM.getFrameRect(1));
        assertArrayEquals("an animation's first frame", new int[]{5, 7, 19, 13}, ChM.getRect(ChM.getAnim(0)));
        assertArrayEquals(new int[]{0, 0, 4, 4}, ChM.getRect(1));
        assertTrue("a loaded sub-image", ChM.isSubCorrect(1));
        assertFalse("past the table", ChM.isSubCorrect(2));
        // 14 is 9 minus -5; the height 6 below is 13 minus 7.
        assertEquals(14, ChM.getWidth(ChM.getFrame(0)));
        assertEquals(6, ChM.getHeight(ChM.getAnim(0)));
    }

    @Test
    public void intersectionIndexIsTheFirstPartMet() {
        // At (100, 100), part 0 covers 95..105 by 97..103 and part 1 covers 105..109 by 98..102,
        // so this rectangle meets only part 0.
        assertEquals(0, ChM.getIntersecInd(0, 100, 100, new int[]{96, 90, 98, 98}));
        assertEquals(1, ChM.getIntersecInd(0, 100, 100, new int[]{106, 99, 120, 120}));
        assertEquals("both met: the first", 0, ChM.getIntersecInd(0, 100, 100, new int[]{90, 90, 120, 120}));
        assertEquals(-1, ChM.getIntersecInd(0, 100, 100, new int[]{0, 0, 50, 50}));
        assertEquals(-1, ChM.getIntersecInd(-1, 0, 0, new int[]{0, 0, 50, 50}));
    }
}
