/*
 * Holds one process-wide table from domain key to host list; addIPGroup and getIPByDomain lock the
 * same instance, so network threads can read while another thread writes.
 */
package com.syvero.network.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The domain table of the router bootstrap: for each domain key the hosts that serve it. A
 * request names a domain key and goes to its first host.
 */
public class IPGroupMgr {

    private static final IPGroupMgr sInstance = new IPGroupMgr();

    private final Map<String, List<String>> mGroups = new HashMap<>();

    public static IPGroupMgr getInstance() {
        return sInstance;
    }

    public synchronized void addIPGroup(String domain, List<String> ips) {
        if (domain != null && ips != null) {
            // Stores a copy, so the caller's later changes to its list don't reach the table; a
            // repeated key replaces its hosts.
            mGroups.put(domain, new ArrayList<>(ips));
        }
    }

    /**
     * The first host of the domain key, or "" when the table has none.
     */
    public synchronized String getIPByDomain(String domain) {
        List<String> ips = mGroups.get(domain);
        if (ips == null || ips.isEmpty() || ips.get(0) == null) {
            return "";
        }
        return ips.get(0);
    }
}
