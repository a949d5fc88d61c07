/*
 * Declares select, insert, update and delete operations for SysServerCache records keyed by a
 * string; selectAll returns an untyped Object array.
 */
package com.velbenex.framework.common.dao;

import com.velbenex.framework.common.model.SysServerCache;

public interface SysServerCacheMapper {

    Object[] selectAll();

    int delete(String key);

    int insert(SysServerCache sysServerCache);

    SysServerCache selectByKey(String key);

    int update(SysServerCache sysServerCache);

}
