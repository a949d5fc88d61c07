/*
 * Base type for request headers: plain String properties with getters and setters, including the
 * caller's systemCode. Setters store values as given, with no trimming or checks, so blanks and
 * nulls survive, and a property never set reads as null. LoggingConsumerHandel's header-and-body
 * callback receives an instance.
 */
package com.velbenex.framework.common.data.message;

/**
 * 请求报文头: one property per MessageParamEnum name, plus the caller's systemCode.
 */
public abstract class AbstractRequestHeader implements MessageHeader {

    /**
     * Each of these fields is an independent String; nothing here derives one from another or
     * requires any of them to be set.
     */
    private String serviceCode;

    private String transCode;

    private String transType;

    /**
     * companyID and cid are separate properties; setting one leaves the other unchanged.
     */
    private String companyID;

    private String cid;

    private String companyName;

    /**
     * softTerminalVersion and interfaceVersion are plain text; no version comparison happens here.
     */
    private String softTerminalVersion;

    private String interfaceVersion;

    private String softTerminalId;

    /**
     * deviceOs and deviceOsVersion are separate fields, so either may be set or left null on its
     * own.
     */
    private String deviceOs;

    private String deviceOsVersion;

    private String productId;

    private String deviceId;

    private String conversationId;

    /**
     * accessToken is held as plain text in memory and returned by its getter exactly as set.
     */
    private String accessToken;

    /**
     * systemDate is a String, so any date format is kept exactly as passed and never parsed.
     */
    private String systemDate;

    private String systemCode;

    /**
     * Getters hand back the stored String reference; Strings are immutable, so callers cannot
     * change the header through it.
     */
    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getTransCode() {
        return transCode;
    }

    public void setTransCode(String transCode) {
        this.transCode = transCode;
    }

    public String getTransType() {
        return transType;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public String getCompanyID() {
        return companyID;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getSoftTerminalVersion() {
        return softTerminalVersion;
    }

    public void setSoftTerminalVersion(String softTerminalVersion) {
        this.softTerminalVersion = softTerminalVersion;
    }

    public String getInterfaceVersion() {
        return interfaceVersion;
    }

    public void setInterfaceVersion(String interfaceVersion) {
        this.interfaceVersion = interfaceVersion;
    }

    public String getSoftTerminalId() {
        return softTerminalId;
    }

    public void setSoftTerminalId(String softTerminalId) {
        this.softTerminalId = softTerminalId;
    }

    public String getDeviceOs() {
        return deviceOs;
    }

    public void setDeviceOs(String deviceOs) {
        this.deviceOs = deviceOs;
    }

    public String getDeviceOsVersion() {
        return deviceOsVersion;
    }

    public void setDeviceOsVersion(String deviceOsVersion) {
        this.deviceOsVersion = deviceOsVersion;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getSystemDate() {
        return systemDate;
    }

    public void setSystemDate(String systemDate) {
        this.systemDate = systemDate;
    }

    public String getSystemCode() {
        return systemCode;
    }

    public void setSystemCode(String systemCode) {
        this.systemCode = systemCode;
    }
}
