/*
 * One row of the field mapping table, with String columns only: a service code, a manufacture, the
 * forward direction, and two name-value pairs, fieldName/fieldValue and
 * manufactureFieldName/manufactureFieldValue. Every setter trims and keeps null as null, so a
 * padded value such as " 1" for forward compares equal to "1" afterward. The row is Serializable,
 * so SerializeUtil can turn it into Base64 text.
 */
package com.velbenex.framework.common.model;

import java.io.Serializable;

/**
 * 网关字段映射 SYS_MANUFACTURE_FIELD_MAPPING: forward 1 maps the request, 2 the response.
 */
public class SysManufactureFieldMapping implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * fieldId is kept as text; nothing here checks its form or uniqueness.
     */
    private String fieldId;

    private String servicecode;

    private String manufacture;

    /**
     * forward is a String, so direction checks must compare text such as "1", not numbers.
     */
    private String forward;

    private String fieldName;

    private String fieldValue;

    private String manufactureFieldName;

    /**
     * An all-space value trims to "", which differs from null.
     */
    private String manufactureFieldValue;

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId == null ? null : fieldId.trim();
    }

    public String getServicecode() {
        return servicecode;
    }

    public void setServicecode(String servicecode) {
        this.servicecode = servicecode == null ? null : servicecode.trim();
    }

    public String getManufacture() {
        return manufacture;
    }

    public void setManufacture(String manufacture) {
        this.manufacture = manufacture == null ? null : manufacture.trim();
    }

    public String getForward() {
        return forward;
    }

    public void setForward(String forward) {
        this.forward = forward == null ? null : forward.trim();
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName == null ? null : fieldName.trim();
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue == null ? null : fieldValue.trim();
    }

    public String getManufactureFieldName() {
        return manufactureFieldName;
    }

    public void setManufactureFieldName(String manufactureFieldName) {
        this.manufactureFieldName = manufactureFieldName == null ? null : manufactureFieldName.trim();
    }

    public String getManufactureFieldValue() {
        return manufactureFieldValue;
    }

    public void setManufactureFieldValue(String manufactureFieldValue) {
        this.manufactureFieldValue = manufactureFieldValue == null ? null : manufactureFieldValue.trim();
    }
}
