/*
 * Subclass of AddOrEditCommonPositionActivity that replaces the location image and adds lifecycle
 * reporting. onPostCreate and onPostResume notify NBSEventTraceEngine, and onStart and onStop
 * notify NBSApplicationStateMonitor, each with the class name and before calling super.
 */
package com.syvero.user.setting.view;

import android.os.Bundle;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.toon.common.utils.ThemeUtil;

@NBSInstrumented
public class SSAddOrEditCommonPositionActivity extends AddOrEditCommonPositionActivity implements TraceFieldInterface {
    /**
     * Sets the inherited mapLocation view's background to a drawable that ThemeUtil builds from
     * the named drawable and colour resources.
     */
    @Override
    protected void setLocationImage() {
        mapLocation.setBackground(ThemeUtil.getDrawableWithColor("content_video_loc", "color_EEAF00"));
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
