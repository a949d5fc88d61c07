/*
 * Concrete response header with no members beyond those of AbstractResponseHeader.
 */
package com.velbenex.framework.common.data.message;

public class ResponseHeader extends AbstractResponseHeader {

    private static final long      serialVersionUID = -6621339844788712294L;

}
