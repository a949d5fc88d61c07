/*
 * Declares select, insert, update and delete operations for SysServiceCode records keyed by a
 * service code string; selectAll returns an untyped Object array.
 */
package com.velbenex.framework.common.dao;

import com.velbenex.framework.common.model.SysServiceCode;

public interface SysServiceCodeDao {

    Object[] selectAll();

    int delete(String serviceCode);

    int insert(SysServiceCode sysServiceCode);

    SysServiceCode selectByKey(String serviceCode);

    int update(SysServiceCode sysServiceCode);
}
