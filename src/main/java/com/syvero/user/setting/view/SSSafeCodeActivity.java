/*
 * Subclass of SafeCodeActivity that only adds lifecycle reporting. onPostCreate and onPostResume
 * notify NBSEventTraceEngine, and onStart and onStop notify NBSApplicationStateMonitor, each with
 * the class name.
 */
package com.syvero.user.setting.view;

import android.os.Bundle;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class SSSafeCodeActivity extends SafeCodeActivity implements TraceFieldInterface {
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

    /**
     * The monitor is notified before super.onStart, so it sees the start ahead of the parent's own
     * handling.
     */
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
