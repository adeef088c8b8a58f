// Stand-in for the Tingyun (NetworkBench) APM agent: the marker its build plugin puts on traced classes.
package com.networkbench.agent.impl.instrumentation;

public @interface NBSInstrumented {
}
