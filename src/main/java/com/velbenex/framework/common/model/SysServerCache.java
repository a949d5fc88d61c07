/*
 * Holds one service result cache setting: the service code it applies to, the cache type, the
 * header and body field lists and the cache time, all as trimmed Strings with null kept as null.
 */
package com.velbenex.framework.common.model;

import java.io.Serializable;

/**
 * 服务结果缓存配置 SYS_SERVER_CACHE: headerParam and bodyParam name the fields of the result key, comma separated.
 */
public class SysServerCache implements Serializable {

    private static final long serialVersionUID = 1L;

    private String serviceCode;

    private String cacheType;

    private String headerParam;

    private String bodyParam;

    /**
     * Kept as text; nothing here parses it or checks that it is a number.
     */
    private String cacheTime;

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode == null ? null : serviceCode.trim();
    }

    public String getCacheType() {
        return cacheType;
    }

    public void setCacheType(String cacheType) {
        this.cacheType = cacheType == null ? null : cacheType.trim();
    }

    public String getHeaderParam() {
        return headerParam;
    }

    public void setHeaderParam(String headerParam) {
        // Only outer whitespace goes: " a, b " becomes "a, b", so spaces after inner commas stay
        // for whoever splits the list.
        this.headerParam = headerParam == null ? null : headerParam.trim();
    }

    public String getBodyParam() {
        return bodyParam;
    }

    public void setBodyParam(String bodyParam) {
        this.bodyParam = bodyParam == null ? null : bodyParam.trim();
    }

    public String getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(String cacheTime) {
        this.cacheTime = cacheTime == null ? null : cacheTime.trim();
    }
}
