/*
 * Error code and display text pair. Both setters trim and keep null as null, so a showContent of
 * only blanks becomes an empty one.
 */
package com.velbenex.framework.common.model;

import java.io.Serializable;

/**
 * 错误信息: an empty showContent means success.
 */
public class SysErrorMsg implements Serializable {

    private static final long serialVersionUID = 1L;

    private String errorCode;

    private String showContent;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        // Example: " E01 " is stored as "E01".
        this.errorCode = errorCode == null ? null : errorCode.trim();
    }

    public String getShowContent() {
        return showContent;
    }

    public void setShowContent(String showContent) {
        this.showContent = showContent == null ? null : showContent.trim();
    }
}
