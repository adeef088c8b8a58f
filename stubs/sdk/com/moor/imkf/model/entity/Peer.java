// Stand-in for the 7moor customer-service SDK: a service desk (peer) a user can chat with.
package com.moor.imkf.model.entity;

import java.io.Serializable;

public class Peer implements Serializable {

    private String id;

    public String getId() {
        return id;
    }
}
