// Stand-in for the payment SDK (com.zenbevio.secure): what a payment request is made of.
package com.zenbevio.secure.model;

public class PaymentInfo {
    public boolean production;
    public String merchantCode;
    public String flagPayProduct;
    public String partnerId;
    public String userId;
    public String machineIdPrefix;
    public String latitude;
    public String longitude;
    public String stationInfo;
}
