/*
 * Read-only answer; each entry must be split at its first dash to get the id and the text.
 */
package com.syvero.user.common.tnp;

import java.util.List;

/**
 * The security questions of an account, each "id-text".
 */
public class TNPUserGetSecretQuestionOutput {
    private List<String> userQuestions;

    public List<String> getUserQuestions() {
        return userQuestions;
    }
}
