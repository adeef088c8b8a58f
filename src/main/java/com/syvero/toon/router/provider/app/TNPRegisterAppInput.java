package com.syvero.toon.router.provider.app;

import java.io.Serializable;

public class TNPRegisterAppInput implements Serializable {

    private String registerType;
    private String linkType;

    public String getRegisterType() {
        return registerType;
    }

    public void setRegisterType(String registerType) {
        this.registerType = registerType;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }
}
