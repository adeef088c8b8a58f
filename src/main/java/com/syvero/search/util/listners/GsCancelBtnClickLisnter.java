/*
 * Relays a view click to the cancel-button callback supplied in the constructor. The relay is
 * wrapped in NBSEventTraceEngine enter and exit calls so each click is traced.
 */
package com.syvero.search.util.listners;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.search.util.ListnerUtils;

@NBSInstrumented
public class GsCancelBtnClickLisnter implements View.OnClickListener {

    public ListnerUtils.CancelBtnClickListner cancelBtnClickListner;

    public GsCancelBtnClickLisnter(ListnerUtils.CancelBtnClickListner cancelBtnClickListner) {
        this.cancelBtnClickListner = cancelBtnClickListner;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // If no callback was given, the click is only traced.
        if (cancelBtnClickListner != null) {
            cancelBtnClickListner.onCancleBtnClick();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
