/*
 * Carries one gateway service mapping row: a gateway service code with the cid, pcid, region code,
 * ext, soft terminal id and manufacture it applies to, plus the qualified name to call. It is a
 * plain serializable bean with no behaviour beyond its accessors, and every String setter trims
 * its argument and passes null through unchanged.
 */
package com.velbenex.framework.common.model;

import java.io.Serializable;

/**
 * 网关服务映射 SYS_MANUFACTURE_SERVCE_MAPPING: qualifiedName names the Dubbo interface of the manufacture's service.
 */
public class SysManufactureServceMapping implements Serializable {

    /**
     * Fixed at 1, so instances serialized before a compatible field change still deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String gatewayServicecode;

    private String cid;

    private String pcid;

    private String regionCode;

    private String ext;

    private String softTerminalId;

    private String manufacture;

    private String qualifiedName;

    public String getGatewayServicecode() {
        return gatewayServicecode;
    }

    public void setGatewayServicecode(String gatewayServicecode) {
        // Null stays null instead of becoming an empty string, and other values lose their
        // surrounding whitespace: " GW01 " is stored as "GW01", so the getters never return padded
        // text.
        this.gatewayServicecode = gatewayServicecode == null ? null : gatewayServicecode.trim();
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid == null ? null : cid.trim();
    }

    public String getPcid() {
        return pcid;
    }

    public void setPcid(String pcid) {
        this.pcid = pcid == null ? null : pcid.trim();
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode == null ? null : regionCode.trim();
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext == null ? null : ext.trim();
    }

    public String getSoftTerminalId() {
        return softTerminalId;
    }

    public void setSoftTerminalId(String softTerminalId) {
        this.softTerminalId = softTerminalId == null ? null : softTerminalId.trim();
    }

    public String getManufacture() {
        return manufacture;
    }

    public void setManufacture(String manufacture) {
        this.manufacture = manufacture == null ? null : manufacture.trim();
    }

    public String getQualifiedName() {
        return qualifiedName;
    }

    public void setQualifiedName(String qualifiedName) {
        this.qualifiedName = qualifiedName == null ? null : qualifiedName.trim();
    }
}
