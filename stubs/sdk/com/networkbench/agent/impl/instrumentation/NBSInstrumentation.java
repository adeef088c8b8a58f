// Stand-in for the Tingyun (NetworkBench) APM agent: hands the connection back untouched.
package com.networkbench.agent.impl.instrumentation;

import java.net.URLConnection;

public class NBSInstrumentation {

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
