// Stand-in for the payment SDK (com.zenbevio.secure): its servers; none can be reached here, so the addresses are empty and every request fails (unpaid).
package com.zenbevio.secure.util;

public class ServerUrls {
    public static final String BASE_URL = "";
    public static final String DEMO_BASE_URL = "";
    public static final String DEMO_AUTH_BASE_URL = "";
}
