package com.syvero.trends.util;

import com.syvero.trends.bean.ContentBean;

import java.util.List;

/**
 * The rich editor's helpers: picture sizes, counting a kind of medium, and whether a running
 * upload was given up.
 */
public class RichEditUtil extends com.syvero.content.util.RichEditUtil {

    /**
     * Set when the editor closes: a running upload stops reporting.
     */
    public boolean isCancelUpload;

    /**
     * @return how many media of the type (0 text, 1 picture, 2 place, 3 video, 4 voice) the
     * content has
     */
    public static int getMediaTypeCount(List<ContentBean> beans, int type) {
        int count = 0;
        if (beans != null) {
            for (ContentBean bean : beans) {
                if (bean != null && bean.getType() == type) {
                    count++;
                }
            }
        }
        return count;
    }
}
