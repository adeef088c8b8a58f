/*
 * Exposes the collections module's centred image span in this package, passing the resource and
 * line-spacing arguments straight through.
 */
package com.syvero.content.widget.body.text;

import android.content.Context;

/**
 * 图片居中对齐显示 (the collections module's span).
 */
public class CenterImageSpan extends com.syvero.collections.view.CenterImageSpan {

    public CenterImageSpan(Context context, int resourceId, float lineSpacingExtra) {
        super(context, resourceId, lineSpacingExtra);
    }
}
