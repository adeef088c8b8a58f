/*
 * Plain serializable holder of the answer to a QR code status update: the code's id and its status
 * string, read and written only through the accessors.
 */
package com.syvero.toon.business.qrcode.bean;

import java.io.Serializable;

/**
 * Answer of /user/updateQRCodeStatus: the QR login code's status now.
 */
public class TNPQRCodeAppRequestResult implements Serializable {

    private String qrCodeId;

    /**
     * Kept as the server's text; the class checks no value and maps it to nothing.
     */
    private String status;

    public String getQrCodeId() {
        return qrCodeId;
    }

    public void setQrCodeId(String qrCodeId) {
        this.qrCodeId = qrCodeId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
