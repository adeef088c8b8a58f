// Stand-in for the Tingyun (NetworkBench) APM agent: marker of traced activities; nothing is traced here.
package com.networkbench.agent.impl.api.v2;

public interface TraceFieldInterface {
}
