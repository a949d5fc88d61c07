/*
 * Declares select, insert, update and delete operations for SysJobLog records keyed by an Integer
 * job id; selectAll takes a raw Map argument.
 */
package com.velbenex.framework.common.dao;

import com.velbenex.framework.common.model.SysJobLog;

import java.util.List;
import java.util.Map;

public interface SysJobLogMapper {

    List<SysJobLog> selectAll(Map map);

    int delete(Integer jobId);

    int insert(SysJobLog sysJobLog);

    SysJobLog selectByKey(Integer jobId);

    int update(SysJobLog sysJobLog);
}
