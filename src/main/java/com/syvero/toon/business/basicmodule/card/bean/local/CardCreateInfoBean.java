/*
 * Describes one field on the card-creation form: its id, name, display style, validation pattern,
 * required flag and current value. It also keeps fieldValue in step with the picker lists behind
 * the field. updateCardSelf and updateInterest each overwrite fieldValue from their own list, so
 * whichever runs last decides the stored value.
 */
package com.syvero.toon.business.basicmodule.card.bean.local;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.toon.business.basicmodule.card.utils.SocialPropertyUtils;
import com.syvero.toon.router.provider.card.TNPInterest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class CardCreateInfoBean implements Serializable {

    //    '用户类型'
    private String userType;
    //    卡片标识,
    private String fieldId;
    //    '卡片个性化字段名称',
    private String fieldName;
    //    '页面上展示样式',
    private String viewType;
    //    '卡片字段值',
    private String fieldValue;
    //    '正则表达式,用于校验',
    private String validateRegex;
    //    '是否必填字段',
    private String isRequire;
    //卡片自述列表
    private List<CardSelfIntrolLabelBean> cardSelfList;
    //兴趣列表
    private List<TNPInterest> interests;
    //卡片自述个数用于界面显示
    private int cardSelfNum = 0;

    public List<CardSelfIntrolLabelBean> getCardSelfList() {
        return cardSelfList;
    }

    public void setCardSelfList(List<CardSelfIntrolLabelBean> cardSelfList) {
        this.cardSelfList = cardSelfList;
    }

    /**
     * cardSelfList must be set before this is called, because the loop iterates it without a null
     * check. Null entries and unchecked labels are dropped. If any labels are checked, cardSelfNum
     * becomes their count and fieldValue becomes the Gson JSON of what
     * SocialPropertyUtils.getSelfIntrolLabelColor returns for them. For example, three labels with
     * two checked give cardSelfNum 2 and a JSON array built from those two.
     */
    public void updateCardSelf() {

        //剔除未选中
        List<CardSelfIntrolLabelBean> list = new ArrayList<>();
        for (CardSelfIntrolLabelBean item : cardSelfList) {
            if (item != null && item.isCheck()) {
                list.add(item);
            }
        }

        // When nothing is checked, fieldValue is cleared to "" and cardSelfNum to 0, so a required
        // field counts as empty again.
        if (list.size() > 0) {
            cardSelfNum = list.size();
            List<CardSelfIntrolLabelBean> sigedList = SocialPropertyUtils.getSelfIntrolLabelColor(list);
            Gson gson = new Gson();
            // Serialization goes through NBSGsonInstrumentation.toJson, using the freshly created
            // Gson instance.
            setFieldValue(NBSGsonInstrumentation.toJson(gson, sigedList));
        } else {
            cardSelfNum = 0;
            setFieldValue("");
        }


    }

    /**
     * Changed only by updateCardSelf, so it stays 0 until that method has run at least once.
     */
    public int getCardSelfNum() {
        return cardSelfNum;
    }

    /**
     * Replaces fieldValue with the text from SocialPropertyUtils.getInterestStr and leaves
     * cardSelfNum untouched. What happens with a null interests list depends on that helper.
     */
    public void updateInterest() {
        setFieldValue(SocialPropertyUtils.getInterestStr(interests));
    }

    public List<TNPInterest> getInterests() {
        return interests;
    }

    public void setInterests(List<TNPInterest> interests) {
        this.interests = interests;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }

    public String getValidateRegex() {
        return validateRegex;
    }

    public void setValidateRegex(String validateRegex) {
        this.validateRegex = validateRegex;
    }

    public String getIsRequire() {
        return isRequire;
    }

    public void setIsRequire(String isRequire) {
        this.isRequire = isRequire;
    }
}
