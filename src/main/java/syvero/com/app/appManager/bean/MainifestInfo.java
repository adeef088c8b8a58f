/*
 * Plain holder of one app's manifest values; AppProvider reads getStartUrl from StreamApp's table
 * to open an app deployed as a remote page.
 */
package syvero.com.app.appManager.bean;

/**
 * A light app's manifest (manifest.json in its zip, or fetched from its manifest url): its version,
 * how it is deployed (1 unpacked from a zip, 0 a remote page), its pages and the zip to get.
 */
public class MainifestInfo {

    /**
     * Only getters exist, and nothing in this class assigns the fields.
     */
    private String appId;

    private String version;

    /**
     * Being an int, an unset value is 0, the same value as the remote-page case.
     */
    private int deployType;

    private String startUrl;

    private String installUrl;

    private String downloadUrl;

    private String md5;

    public String getAppId() {
        return appId;
    }

    public String getVersion() {
        return version;
    }

    public int getDeployType() {
        return deployType;
    }

    public String getStartUrl() {
        return startUrl;
    }

    public String getInstallUrl() {
        return installUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getMd5() {
        return md5;
    }
}
