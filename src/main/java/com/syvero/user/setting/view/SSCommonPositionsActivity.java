/*
 * Subclass of CommonPositionsActivity that recolours the footer's add label and reports lifecycle
 * events. onPostCreate and onPostResume notify NBSEventTraceEngine, and onStart and onStop notify
 * NBSApplicationStateMonitor, each before super.
 */
package com.syvero.user.setting.view;

import android.os.Bundle;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.toon.R;

@NBSInstrumented
public class SSCommonPositionsActivity extends CommonPositionsActivity implements TraceFieldInterface {
    /**
     * Colours the inherited footer view's add label with color_EEAF00 from the com.syvero.toon
     * resources.
     */
    @Override
    public void setAddTextColor() {
        footerView.getTvAdd().setTextColor(getResources().getColor(R.color.color_EEAF00));
    }
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
