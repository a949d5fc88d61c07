/*
 * Serializable base for response messages, holding a header kept as MessageHeader and a
 * string-keyed body map. The header enters as an AbstractResponseHeader through the constructor or
 * as a ResponseHeader through the setter; JsonConvert.packResponse edits the map returned by
 * getResponseBody in place and rejects a message whose header is null.
 */
package com.velbenex.framework.common.data.message;

import java.io.Serializable;
import java.util.Map;

public abstract class AbstractResponseMessage implements Serializable{

    private static final long      serialVersionUID = -7394652921569759803L;
    private MessageHeader responseHeader;
    private Map<String,Object> responseBody;

    public AbstractResponseMessage(){
    }

    public AbstractResponseMessage(AbstractResponseHeader header){
        this();
        this.responseHeader = header;
    }

    public MessageHeader getResponseHeader() {
        return responseHeader;
    }

    public void setResponseHeader(ResponseHeader header) {
        this.responseHeader = header;
    }

    public Map<String, Object> getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(Map<String, Object> responseBody) {
        this.responseBody = responseBody;
    }
}
