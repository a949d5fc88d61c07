/*
 * Declares only its serialVersionUID; concrete response headers add their own fields.
 */
package com.velbenex.framework.common.data.message;

/**
 * 响应报文头
 */
public abstract class AbstractResponseHeader implements MessageHeader {

    private static final long serialVersionUID = 1L;

}
