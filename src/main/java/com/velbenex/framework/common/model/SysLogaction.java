/*
 * Mutable record of action-log fields with one getter and setter per field; every String setter
 * trims its argument and keeps null as null, while the Integer id is stored as given.
 */
package com.velbenex.framework.common.model;

public class SysLogaction {
    private Integer acId;

    private String acOwnermodel;

    private String acDescription;

    private String acExectype;

    private String acOperatetype;

    private String acDetail;

    private String acExecorder;

    private String acRecord;

    private String acClass;

    /**
     * Begin and end times are kept as text; nothing here parses them or checks their order.
     */
    private String acBegintime;

    private String acEndtime;
    private String acMethod;


    public Integer getAcId() {
        return acId;
    }

    /**
     * No trimming applies to the numeric id, and null is accepted.
     */
    public void setAcId(Integer acId) {
        this.acId = acId;
    }

    public String getAcOwnermodel() {
        return acOwnermodel;
    }

    public void setAcOwnermodel(String acOwnermodel) {
        // Example: "  order  " is stored as "order"; an all-whitespace value becomes the empty
        // string, not null.
        this.acOwnermodel = acOwnermodel == null ? null : acOwnermodel.trim();
    }

    public String getAcDescription() {
        return acDescription;
    }

    public void setAcDescription(String acDescription) {
        this.acDescription = acDescription == null ? null : acDescription.trim();
    }

    public String getAcExectype() {
        return acExectype;
    }

    public void setAcExectype(String acExectype) {
        this.acExectype = acExectype == null ? null : acExectype.trim();
    }

    public String getAcOperatetype() {
        return acOperatetype;
    }

    public void setAcOperatetype(String acOperatetype) {
        this.acOperatetype = acOperatetype == null ? null : acOperatetype.trim();
    }

    public String getAcDetail() {
        return acDetail;
    }

    public void setAcDetail(String acDetail) {
        // trim removes only leading and trailing characters up to the space code point, so tabs
        // and newlines inside the detail text survive.
        this.acDetail = acDetail == null ? null : acDetail.trim();
    }

    public String getAcExecorder() {
        return acExecorder;
    }

    public void setAcExecorder(String acExecorder) {
        this.acExecorder = acExecorder == null ? null : acExecorder.trim();
    }

    public String getAcRecord() {
        return acRecord;
    }

    public void setAcRecord(String acRecord) {
        this.acRecord = acRecord == null ? null : acRecord.trim();
    }

    public String getAcClass() {
        return acClass;
    }

    public void setAcClass(String acClass) {
        this.acClass = acClass == null ? null : acClass.trim();
    }

    public String getAcBegintime() {
        return acBegintime;
    }

    public void setAcBegintime(String acBegintime) {
        // Whitespace around the supplied time text is removed, but its format is left to the
        // caller.
        this.acBegintime = acBegintime == null ? null : acBegintime.trim();
    }

    public String getAcEndtime() {
        return acEndtime;
    }

    public void setAcEndtime(String acEndtime) {
        this.acEndtime = acEndtime == null ? null : acEndtime.trim();
    }

    public String getAcMethod() {
        return acMethod;
    }

    public void setAcMethod(String acMethod) {
        // Uses the same null-safe trim as the other String setters.
        this.acMethod = acMethod == null ? null : acMethod.trim();
    }
}
