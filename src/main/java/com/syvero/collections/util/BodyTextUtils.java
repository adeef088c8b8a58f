/*
 * Fills a BodyTextPanel with one text. The panel is made visible, styled from the arguments, and
 * then given the text as a single media entry, so styling is in place before the content is set.
 */
package com.syvero.collections.util;

import android.text.TextUtils;
import android.view.View;

import com.syvero.content.widget.body.text.BodyTextPanel;
import com.syvero.content.widget.body.text.MediaBean;

import java.util.Collections;

/**
 * Puts a plain text (with expressions) into a BodyTextPanel as the collection rows show it.
 */
public class BodyTextUtils {

    /**
     * @param textSize        dp
     * @param textColor       "#RRGGBB", null keeps the panel's colour
     * @param lines           lines shown before the text is cut
     * @param showControlText show the "全文"/"收起" control
     * @param canLongClick    a long press offers copying
     */
    public static void setRichText(BodyTextPanel panel, String text, int textSize, String textColor, int lines,
                                   boolean showControlText, boolean canLongClick) {
        // A null panel is ignored, so callers may pass a view that may be missing.
        if (panel == null) {
            return;
        }
        panel.setVisibility(View.VISIBLE);
        panel.setTextSize(textSize);
        // An empty colour keeps the panel's current colour instead of passing an unusable value.
        if (!TextUtils.isEmpty(textColor)) {
            panel.setRichTextColor(textColor);
        }
        panel.setShowControlText(showControlText);
        panel.setLineThreshold(lines);
        // Long-click is set only when the panel already has a controller.
        if (panel.mController != null) {
            panel.setIfCanLongClick(canLongClick);
        }
        // A type 0 entry holds the whole text, and the panel receives it as a one-element list
        // with a null second argument.
        MediaBean bean = new MediaBean();
        bean.setType(0);
        bean.setText(text);
        panel.setRichText(Collections.singletonList(bean), null, true);
    }
}
