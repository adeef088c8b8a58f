/*
 * Builds the emoji panel, takes the code of its first default emoji, and has FaceModuleRouter turn
 * a text holding that code and an unknown bracketed code into a SpannableString. The pattern
 * matches one to three non-bracket characters inside square brackets. Only the known code becomes
 * an ImageSpan.
 */
package com.syvero.face;

import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.syvero.content.router.FaceModuleRouter;
import com.syvero.content.widget.emoji.EmotionView;
import com.syvero.content.widget.emoji.bean.Emojicon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The default emojis through faceShopProvider: the emoji panel lists them, and a text's codes of
 * them are shown as their pictures.
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultEmojiTest {

    @Test
    public void panelListsTheDefaultsAndTheirCodesBecomePictures() {
        EmotionView panel = new EmotionView(RuntimeEnvironment.getApplication());
        // The panel holds at least one emoji besides the delete key.
        assertTrue("the emojis, then the delete key", panel.getAdapter().getCount() > 1);
        String code = ((Emojicon) panel.getAdapter().getItem(0)).getEmojiDesc();

        SpannableString text = FaceModuleRouter.getExpressionStringByStringSync("好" + code + "[不是]",
                "\\[[^\\[\\]]{1,3}\\]", null, null);
        ImageSpan[] pictures = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals("an unknown code stays text", 1, pictures.length);
        // One character comes before the code, so the span covers offsets 1 up to 1 +
        // code.length().
        assertEquals(1, text.getSpanStart(pictures[0]));
        assertEquals(1 + code.length(), text.getSpanEnd(pictures[0]));
    }
}
