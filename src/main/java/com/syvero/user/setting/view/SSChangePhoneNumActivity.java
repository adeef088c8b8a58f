/*
 * Subclass of ChangePhoneNumActivity that changes how the obtainCode control looks when enabled or
 * disabled. It also reports lifecycle events: onPostCreate and onPostResume notify
 * NBSEventTraceEngine, and onStart and onStop notify NBSApplicationStateMonitor, each before
 * super.
 */
package com.syvero.user.setting.view;

import android.os.Bundle;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.toon.R;

@NBSInstrumented
public class SSChangePhoneNumActivity extends ChangePhoneNumActivity implements TraceFieldInterface {
    /**
     * The enabled state and the text colour change together: enabled uses color_EEAF00 from the
     * com.syvero.toon resources, and disabled uses c7 from the other module's R class.
     */
    @Override
    protected void setTextColor(boolean isEnable) {
        if(isEnable) {
            obtainCode.setEnabled(true);
            obtainCode.setTextColor(getResources().getColor(R.color.color_EEAF00));
        }else {
            obtainCode.setEnabled(false);
            obtainCode.setTextColor(getResources().getColor(com.solvotec.im.R.color.c7));
        }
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
