// Stand-in for the payment SDK (com.zenbevio.secure): the transaction code and path of a request.
package com.zenbevio.secure.common;

public class SessionInfo {
    public String transcode;
    public String path;
}
