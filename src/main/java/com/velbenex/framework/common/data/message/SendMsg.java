/*
 * A message-sending request. params maps String keys to String values, and the lists mobileNos,
 * custNos, cids, pcids and templetIds sit beside the single templetId and productId; any of them
 * may be null. Getters and setters pass the Map and List references through without copying, so
 * changing a list after setting it changes this request.
 */
package com.velbenex.framework.common.data.message;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 消息发送请求: the message service reads it as JSON.
 */
public class SendMsg implements Serializable {

    /**
     * Java serialization also needs the runtime Map and List objects to be serializable, as
     * ArrayList and HashMap are.
     */
    private static final long serialVersionUID = 1L;

    private Map<String, String> params;

    private List<String> mobileNos;

    private List<String> custNos;

    private List<String> cids;

    private List<String> pcids;

    private List<String> templetIds;

    /**
     * templetId and templetIds are independent; nothing here requires one or forbids both.
     */
    private String templetId;

    private String productId;

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public List<String> getMobileNos() {
        return mobileNos;
    }

    public void setMobileNos(List<String> mobileNos) {
        this.mobileNos = mobileNos;
    }

    public List<String> getCustNos() {
        return custNos;
    }

    public void setCustNos(List<String> custNos) {
        this.custNos = custNos;
    }

    public List<String> getCids() {
        return cids;
    }

    public void setCids(List<String> cids) {
        this.cids = cids;
    }

    public List<String> getPcids() {
        return pcids;
    }

    public void setPcids(List<String> pcids) {
        this.pcids = pcids;
    }

    public List<String> getTempletIds() {
        return templetIds;
    }

    public void setTempletIds(List<String> templetIds) {
        this.templetIds = templetIds;
    }

    public String getTempletId() {
        return templetId;
    }

    public void setTempletId(String templetId) {
        this.templetId = templetId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
