/*
 * Extends the Umeng share callback activity and reports each lifecycle step, by class name, to the
 * trace engine or the application state monitor before running the superclass's handling.
 */
package com.syvero.toon;

import android.os.Bundle;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.socialize.media.WBShareCallBackActivity;

@NBSInstrumented
public class WBShareActivity extends WBShareCallBackActivity implements TraceFieldInterface{

    @Override

    public void onPostCreate(Bundle savedInstanceState) {
        // Each report fires before super, so it is recorded ahead of the inherited handling.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override

    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

public void onStart() {
	   // activityStarted here pairs with activityStopped in onStop, both keyed by the same class
	   // name.
	   NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
	    super.onStart();
	     
	}
	 
	public void onStop() {
	    NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
	    super.onStop();
	}
}
