/*
 * Forget-password screen variant that swaps the three option images for its own drawables. Its
 * start, stop, post-create and post-resume callbacks report to the NBS monitoring agent, and each
 * then calls through to the parent.
 */
package com.syvero.user.login.view;

import android.os.Bundle;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.toon.R;

@NBSInstrumented
public class SSForgetPasswordActivity extends ForgetPasswordActivity implements TraceFieldInterface {

    @Override
    protected void setImageView() {
        // imgPhone, imgEmail and imgQuestion belong to ForgetPasswordActivity; this override
        // supplies their images.
        imgPhone.setImageResource(R.drawable.phone_bg);
        imgEmail.setImageResource(R.drawable.email_bg);
        imgQuestion.setImageResource(R.drawable.sock_bg);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // The event is reported with the runtime class name before the superclass runs, so
        // subclasses report under their own name.
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);

    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        // Start and stop are reported to the application state monitor before the parent's
        // handling.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
