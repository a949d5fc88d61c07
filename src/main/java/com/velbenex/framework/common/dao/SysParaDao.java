/*
 * Declares select, insert, update and delete operations for SysPara records keyed by a parameter
 * key string.
 */
package com.velbenex.framework.common.dao;

import com.velbenex.framework.common.model.SysPara;

public interface SysParaDao {

    Object[] selectAll();

    int delete(String paramKey);

    int insert(SysPara sysPara);

    SysPara selectByKey(String paramKey);

    int update(SysPara sysPara);
}
