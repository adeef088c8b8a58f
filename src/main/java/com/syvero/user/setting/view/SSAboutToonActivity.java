/*
 * Subclass of AboutToonActivity that sets its own header title and reports lifecycle events.
 * onPostCreate and onPostResume notify NBSEventTraceEngine, and onStart and onStop notify
 * NBSApplicationStateMonitor, each passing the class name before calling super.
 */
package com.syvero.user.setting.view;

import android.os.Bundle;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.toon.R;
import com.syvero.toon.common.ui.view.Header;

@NBSInstrumented
public class SSAboutToonActivity extends AboutToonActivity implements TraceFieldInterface {
    /**
     * Sets the title on the builder passed in by AboutToonActivity, using R.string.about_shishang
     * from the com.syvero.toon resources.
     */
    @Override
    protected void initHeaderTitle(Header.Builder builder){
        builder.setTitle(R.string.about_shishang);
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
