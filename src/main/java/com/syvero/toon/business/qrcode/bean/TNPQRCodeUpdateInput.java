/*
 * Plain serializable holder of a QR code status update request: the scanned code's id and the
 * status to set, filled through the setters before it is sent.
 */
package com.syvero.toon.business.qrcode.bean;

import java.io.Serializable;

/**
 * Request of /user/updateQRCodeStatus: the QR login code scanned and its new status (scanned, confirmed, cancelled).
 */
public class TNPQRCodeUpdateInput implements Serializable {

    private String qrCodeId;

    /**
     * Sent as given; nothing here checks it, so the caller must pass a status the server accepts.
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
