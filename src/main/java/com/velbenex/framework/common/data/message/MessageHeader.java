/*
 * Marker interface that makes request and response headers Serializable, declaring no methods.
 */
package com.velbenex.framework.common.data.message;

import java.io.Serializable;

public interface MessageHeader extends Serializable {

}
