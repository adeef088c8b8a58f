/*
 * Wraps one tag's text in a mutable bean; the text is null until setIntroductionValue is called.
 */
package com.syvero.toon.business.bean.toontnp;

/**
 * One introduction tag of a company card (its text).
 */
public class OrgIntroductionOutput {

    private String introductionValue;

    public String getIntroductionValue() {
        return introductionValue;
    }

    public void setIntroductionValue(String introductionValue) {
        this.introductionValue = introductionValue;
    }
}
