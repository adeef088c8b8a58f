/*
 * The apps of a staff card, in two lists.
 */
package com.syvero.toon.business.frame.bean;

import com.syvero.toon.router.provider.app.TNPGetListRegisterAppOutput;

import java.util.List;

/**
 * A staff card's registered apps, split into the staff's own and the company's ones shown on it.
 */
public class WorkBenchStaffAppBean {

    /**
     * The staff's own apps; null until set.
     */
    private List<TNPGetListRegisterAppOutput> staffAppPlugin;

    /**
     * The company's apps shown on the staff card; null until set.
     */
    private List<TNPGetListRegisterAppOutput> orgForStaffAppPlugin;

    public List<TNPGetListRegisterAppOutput> getStaffAppPlugin() {
        return staffAppPlugin;
    }

    public void setStaffAppPlugin(List<TNPGetListRegisterAppOutput> staffAppPlugin) {
        this.staffAppPlugin = staffAppPlugin;
    }

    public List<TNPGetListRegisterAppOutput> getOrgForStaffAppPlugin() {
        return orgForStaffAppPlugin;
    }

    public void setOrgForStaffAppPlugin(List<TNPGetListRegisterAppOutput> orgForStaffAppPlugin) {
        this.orgForStaffAppPlugin = orgForStaffAppPlugin;
    }
}
