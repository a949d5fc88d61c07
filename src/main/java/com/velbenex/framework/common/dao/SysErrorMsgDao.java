/*
 * Declares select, insert, update and delete operations for SysErrorMsg records keyed by an error
 * code string.
 */
package com.velbenex.framework.common.dao;

import com.velbenex.framework.common.model.SysErrorMsg;

public interface SysErrorMsgDao {

    Object[] selectAll();

    int delete(String errorCode);

    int insert(SysErrorMsg sysErrorMsg);

    SysErrorMsg selectByKey(String errorCode);

    int update(SysErrorMsg sysErrorMsg);
}
