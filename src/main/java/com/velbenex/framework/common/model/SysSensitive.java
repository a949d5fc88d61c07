/*
 * Mutable record whose eight fields are all Strings, each exposed by a getter and a setter that
 * trims non-null input and stores null unchanged.
 */
package com.velbenex.framework.common.model;

public class SysSensitive {
    /**
     * The id is a String here, so its setter trims it like any other field.
     */
    private String senId;

    private String senSqlid;

    private String senCol;

    private String senBegin;

    private String senEnd;

    /**
     * Time is kept as text and never parsed.
     */
    private String updateTime;

    private String status;

    private String isAllcol;

    public String getSenId() {
        return senId;
    }

    public void setSenId(String senId) {
        this.senId = senId == null ? null : senId.trim();
    }

    public String getSenSqlid() {
        return senSqlid;
    }

    public void setSenSqlid(String senSqlid) {
        this.senSqlid = senSqlid == null ? null : senSqlid.trim();
    }

    public String getSenCol() {
        return senCol;
    }

    public void setSenCol(String senCol) {
        this.senCol = senCol == null ? null : senCol.trim();
    }

    public String getSenBegin() {
        return senBegin;
    }

    public void setSenBegin(String senBegin) {
        this.senBegin = senBegin == null ? null : senBegin.trim();
    }

    public String getSenEnd() {
        return senEnd;
    }

    public void setSenEnd(String senEnd) {
        this.senEnd = senEnd == null ? null : senEnd.trim();
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime == null ? null : updateTime.trim();
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        // Example: " 1 " is stored as "1", and " " as the empty string; nothing restricts which
        // values are allowed.
        this.status = status == null ? null : status.trim();
    }

    public String getIsAllcol() {
        return isAllcol;
    }

    public void setIsAllcol(String isAllcol) {
        // Any text is accepted and only trimmed.
        this.isAllcol = isAllcol == null ? null : isAllcol.trim();
    }
}
