/*
 * Configures a post body panel in one call: text size, suffix colour, collapsed line count and the
 * expand control, then the text with its starting collapsed state.
 */
package com.syvero.forum.utils;

import com.syvero.content.widget.body.text.BodyTextPanel;

/**
 * 帖子正文的显示
 */
public class BodyTextUtils {

    /**
     * @param textSize        字号（sp）
     * @param suffixColor     "展开 / 收起"的颜色
     * @param lineThreshold   收起时显示的行数
     * @param showControlText 是否显示"展开 / 收起"
     * @param collapsed       是否先收起
     */
    public static void setRichText(BodyTextPanel panel, String text, int textSize, String suffixColor, int lineThreshold,
                                   boolean showControlText, boolean collapsed) {
        panel.setTextSize(textSize);
        panel.setSuffixColor(suffixColor);
        panel.setLineThreshold(lineThreshold);
        panel.setShowControlText(showControlText);
        // The text goes in last, after every setting has been applied.
        panel.setRichText(text, collapsed);
    }
}
