/*
 * Write-only request body. The caller must join both answers into secretQuestion in the documented
 * format before setting it, because the class does no formatting or checking.
 */
package com.syvero.user.common.tnp;

/**
 * Request body checking two answers, as "id1-answer1@id2-answer2".
 */
public class TNPUserCheckSecretQuestionInput {
    private String mobile;
    private String teleCode;
    private String secretQuestion;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTeleCode(String teleCode) {
        this.teleCode = teleCode;
    }

    public void setSecretQuestion(String secretQuestion) {
        this.secretQuestion = secretQuestion;
    }
}
