/*
 * Concrete response message that, next to its own header and body, can hold another response
 * message as callBackResponse. The header constructor delegates to AbstractResponseMessage.
 */
package com.velbenex.framework.common.data.message;

public class Response extends AbstractResponseMessage {

    private static final long serialVersionUID = 3025085349927695398L;

    private AbstractResponseMessage callBackResponse;

    public Response() {
    }

    public Response(AbstractResponseHeader header) {
        super(header);
    }

    public AbstractResponseMessage getCallBackResponse() {
        return callBackResponse;
    }

    public void setCallBackResponse(AbstractResponseMessage callBackResponse) {
        this.callBackResponse = callBackResponse;
    }
}
