/*
 * Passes a view click on to the clear-word callback held in the public field. NBSEventTraceEngine
 * enter and exit calls bracket the call so that the click is traced.
 */
package com.syvero.search.util.listners;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.search.util.ListnerUtils;

@NBSInstrumented
public class GsClearWordBtnLisnter implements View.OnClickListener {
    public ListnerUtils.ClearWordBtnClickListner clearWordBtnClickListner;

    public GsClearWordBtnLisnter(ListnerUtils.ClearWordBtnClickListner clearWordBtnClickListner) {
        this.clearWordBtnClickListner = clearWordBtnClickListner;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // A null callback leaves the click traced but otherwise ignored.
        if (clearWordBtnClickListner != null) {
            clearWordBtnClickListner.onClearWordBtnClick();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
