/*
 * Holds what a staff card's workbench page shows, set by its loader, and on each call derives the
 * contact map and the combined app list from it.
 */
package com.syvero.toon.business.workbench.bean;

import com.syvero.toon.router.provider.app.TNPGetListRegisterAppOutput;
import com.syvero.toon.router.provider.app.TNPToonAppListOutput;
import com.syvero.toon.router.provider.app.TNPToonAppOutput;
import com.syvero.toon.router.provider.card.CustomFieldBean;
import com.syvero.toon.router.provider.company.StaffCardEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * What the workbench page of a staff card shows: the staff card, its company's apps and its toon
 * apps.
 */
public class StaffCardBean {

    private String feedId;

    private StaffCardEntity staffCardEntity;

    private List<TNPGetListRegisterAppOutput> appList;

    private TNPToonAppListOutput recommend;

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setStaffCardEntity(StaffCardEntity staffCardEntity) {
        this.staffCardEntity = staffCardEntity;
    }

    public void setAppList(List<TNPGetListRegisterAppOutput> appList) {
        this.appList = appList;
    }

    public void setRecommend(TNPToonAppListOutput recommend) {
        this.recommend = recommend;
    }

    /**
     * @return the staff card's other contact ways, by field id (77 phone, 78 e-mail ...)
     */
    public HashMap<Integer, String> getOtherLink() {
        // Keyed by the field id parsed as an int: a field with id "77" and value "123" becomes 77
        // -> "123". Ids that are null or not all digits are skipped, and for a repeated id the
        // last field's value stays.
        HashMap<Integer, String> links = new HashMap<>();
        if (staffCardEntity != null && staffCardEntity.getFieldList() != null) {
            for (CustomFieldBean field : staffCardEntity.getFieldList()) {
                if (field.getFieldId() != null && field.getFieldId().matches("\\d+")) {
                    links.put(Integer.valueOf(field.getFieldId()), field.getFieldValue());
                }
            }
        }
        return links;
    }

    /**
     * @return the toon apps, then the company's apps
     */
    public List<Object> getAppAndRecomend() {
        // Toon apps first, then the company's apps, in a new list on each call; a part that is
        // missing is left out.
        List<Object> apps = new ArrayList<>();
        if (recommend != null && recommend.getList() != null) {
            for (TNPToonAppOutput app : recommend.getList()) {
                apps.add(app);
            }
        }
        if (appList != null) {
            apps.addAll(appList);
        }
        return apps;
    }
}
