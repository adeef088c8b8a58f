/*
 * Base record for a tracked search result: an item type string, a position in its group and a
 * TypeEnum value. All three are freely settable and inherited by subclasses such as
 * SearchResultItemApp.
 */
package com.syvero.search.bean;

/**
 * 一条搜索结果（埋点用）：类型、在组中的位置
 */
public class SearchResultItemBaseType {

    /**
     * 结果的类型
     */
    public enum TypeEnum {
        TRENDS, ACTIVITY, CARD, GROUP, APP, SCENIC, SCHOOL, COMMUNITY, OFFICEBUILDING, NEWHOUSE, PLACE,
        NOTICE_CONTACT, NOTICE_CHATGROUP, NOTICE_RNOTICE, NOTICE_RCONVERSATION
    }

    /**
     * This field is a free-form string, separate from typeEnum, and nothing keeps the two in step.
     */
    private String itemType;
    /**
     * This field is 0 when never set.
     */
    private int indexInGroup;
    private TypeEnum typeEnum;

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public int getIndexInGroup() {
        return indexInGroup;
    }

    public void setIndexInGroup(int indexInGroup) {
        this.indexInGroup = indexInGroup;
    }

    public TypeEnum getTypeEnum() {
        return typeEnum;
    }

    public void setTypeEnum(TypeEnum typeEnum) {
        this.typeEnum = typeEnum;
    }
}
