// Stand-in for the Tingyun (NetworkBench) APM agent: the event hooks around handlers; they record nothing, the handlers run as written.
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public class NBSEventTraceEngine {

    public static void onClickEventEnter(View view, Object listener) {
    }

    public static void onClickEventExit() {
    }

    public static void onItemClickEnter(View view, int position, Object listener) {
    }

    public static void onItemClickExit() {
    }

    public static void onPageSelectedEnter(int position, Object listener) {
    }

    public static void onPageSelectedExit() {
    }

    public static void onPostCreateEvent(String activityName) {
    }

    public static void onPostResumeEvent(String activityName) {
    }
}
