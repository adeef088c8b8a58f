// Stand-in for the 7moor customer-service SDK: the outcome of IMChatManager.init.
package com.moor.imkf;

public interface InitListener {
    void oninitSuccess();

    void onInitFailed();
}
