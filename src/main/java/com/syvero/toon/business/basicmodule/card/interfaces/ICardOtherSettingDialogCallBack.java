/*
 * The caller implements both methods, one for each button of the dialog.
 */
package com.syvero.toon.business.basicmodule.card.interfaces;

/**
 * The two buttons of a card setting's confirm dialog.
 */
public interface ICardOtherSettingDialogCallBack {

    void doOk();

    void doCancel();
}
