/*
 * Concrete request message with no added fields; the header constructor passes straight to
 * AbstractRequestMessage.
 */
package com.velbenex.framework.common.data.message;

public class Request extends AbstractRequestMessage {
    private static final long serialVersionUID = 3025085349927695398L;

    public Request() {
    }

    public Request(AbstractRequestHeader header) {
        super(header);
    }
}
