/*
 * Forwards a view click to the back-icon callback passed in at construction. The call sits between
 * NBSEventTraceEngine enter and exit calls, so the click is traced.
 */
package com.syvero.search.util.listners;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.search.util.ListnerUtils;

@NBSInstrumented
public class GsBackIvClickListner implements View.OnClickListener {

    public ListnerUtils.BackIvClickListner backIvClickListner;

    public GsBackIvClickListner(ListnerUtils.BackIvClickListner backIvClickListner) {
        this.backIvClickListner = backIvClickListner;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // With a null callback the click is still traced but nothing else runs.
        if (backIvClickListner != null) {
            backIvClickListner.onBackIvClick();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
