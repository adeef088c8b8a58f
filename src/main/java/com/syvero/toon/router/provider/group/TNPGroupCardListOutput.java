package com.syvero.toon.router.provider.group;

import java.io.Serializable;
import java.util.List;

public class TNPGroupCardListOutput implements Serializable {

    private List<TNPGroupCardItem> list;

    public List<TNPGroupCardItem> getList() {
        return list;
    }

    public void setList(List<TNPGroupCardItem> list) {
        this.list = list;
    }

    public static class TNPGroupCardItem extends TNPGroupCardOutput {
        private String userId;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
