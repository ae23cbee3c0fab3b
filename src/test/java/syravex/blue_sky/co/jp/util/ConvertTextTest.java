/*
 * Checks the text checks in ConvertText: cheakEdit flags blank or too long input, strCheck accepts
 * only text within its length, line and word limits, and pickOutTag reads a tagged line.
 */
package syravex.blue_sky.co.jp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConvertTextTest {

    @Test
    public void cheakEditFlagsBlankOrTooLongText() {
        // Whitespace is not counted. "a b\tc" has 3 non-blank characters and passes a limit of 3,
        // while "abcd" has 4 and is flagged. Text made only of spaces, ideographic space, newline
        // and tab is flagged as well.
        assertFalse(ConvertText.cheakEdit("a b\tc", 3));
        assertTrue(ConvertText.cheakEdit(" \u3000\n\t", 3));
        assertTrue(ConvertText.cheakEdit("abcd", 3));
    }

    @Test
    public void strCheckAcceptsOnlyFittingComments() {
        // Rejected: empty or blank text, a lone "a", 101 characters, and 10 lines. A 21-character
        // run with no space is rejected, while the same length broken by a space passes.
        assertTrue(ConvertText.strCheck("こんにちは\nよろしく"));
        assertFalse(ConvertText.strCheck(""));
        assertFalse(ConvertText.strCheck(" \u3000\n"));
        assertFalse(ConvertText.strCheck("a"));
        assertFalse(ConvertText.strCheck("あ".repeat(101)));
        assertFalse(ConvertText.strCheck("a\n".repeat(9) + "a"));
        assertFalse(ConvertText.strCheck("abcdefghij0123456789X"));
        assertTrue(ConvertText.strCheck("abcdefghij012345678 X"));
    }

    @Test
    public void pickOutTagTakesTheRestOfTheTaggedLine() {
        String text = "title:  Stage one\nauthor: me\n";
        // Two spaces follow "title:" and neither is kept. A tag missing from the text gives null.
        assertEquals("Stage one", ConvertText.pickOutTag(text, "title:"));
        assertEquals("me", ConvertText.pickOutTag(text, "author:"));
        assertNull(ConvertText.pickOutTag(text, "date:"));
    }
}
