/*
 * Serializable base for request messages, pairing a header held as MessageHeader with a
 * string-keyed body map. The header can be supplied through the constructor as an
 * AbstractRequestHeader or through the setter as a RequestHeader, and is returned as the wider
 * MessageHeader type; the body map reference is stored and returned as given.
 */
package com.velbenex.framework.common.data.message;

import java.io.Serializable;
import java.util.Map;

public abstract class AbstractRequestMessage implements Serializable{

    private static final long serialVersionUID = -3214592333684362899L;

    private MessageHeader requestHeader;

    private Map<String, Object> requestBody;

    public AbstractRequestMessage(){
    }

    public AbstractRequestMessage(AbstractRequestHeader header){
        this();
        this.requestHeader = header;
    }

    public MessageHeader getRequestHeader() {
        return requestHeader;
    }

    public void setRequestHeader(RequestHeader header) {
        this.requestHeader = header;
    }

    public Map<String, Object> getRequestBody() {
        return requestBody;
    }

    public void setRequestBody(Map<String, Object> requestBody) {
        this.requestBody = requestBody;
    }

}
