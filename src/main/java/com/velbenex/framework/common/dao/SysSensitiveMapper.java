/*
 * Declares select, insert, update and delete operations for SysSensitive records keyed by a
 * channelProperty string; selectAll returns an untyped array.
 */
package com.velbenex.framework.common.dao;

import com.velbenex.framework.common.model.SysSensitive;

public interface SysSensitiveMapper {

    Object[] selectAll();

    int delete(String channelProperty);

    int insert(SysSensitive sysSensitive);

    SysSensitive selectByKey(String channelProperty);

    int update(SysSensitive sysSensitive);
}
