/*
 * Holds one boxed Long version, which stays null if the answer carries none. Callers that unbox it
 * must check first.
 */
package com.syvero.toon.router.provider.group;

import java.io.Serializable;

/**
 * Answer of a change to a forum: the version it has now.
 */
public class TNPGroupTimeStampOutputForm implements Serializable {

    private Long version;

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }
}
