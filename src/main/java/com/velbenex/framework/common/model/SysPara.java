/*
 * Holds one system parameter as a trimmed key and value pair, with null kept as null.
 */
package com.velbenex.framework.common.model;

import java.io.Serializable;

/**
 * 系统参数 SYS_PARA: one row, cached in systemCache under its paramKey.
 */
public class SysPara implements Serializable {

    private static final long serialVersionUID = 1L;

    private String paramKey;

    private String paramValue;

    public String getParamKey() {
        return paramKey;
    }

    public void setParamKey(String paramKey) {
        // Because the key is trimmed, " timeout " and "timeout" are stored alike; a null key stays
        // null.
        this.paramKey = paramKey == null ? null : paramKey.trim();
    }

    public String getParamValue() {
        return paramValue;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue == null ? null : paramValue.trim();
    }
}
