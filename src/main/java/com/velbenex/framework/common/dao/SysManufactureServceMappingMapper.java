/*
 * Declares select, insert, update and delete operations for SysManufactureServceMapping records
 * keyed by a service code string; selectAll takes a string-keyed map and returns a typed list.
 */
package com.velbenex.framework.common.dao;

import com.velbenex.framework.common.model.SysManufactureServceMapping;

import java.util.List;
import java.util.Map;

public interface  SysManufactureServceMappingMapper {

    List<SysManufactureServceMapping> selectAll(Map<String, Object> map);

    int delete(String serviceCode);

    int insert(SysManufactureServceMapping sysManufactureServceMapping);

    SysManufactureServceMapping selectByKey(String serviceCode);

    int update(SysManufactureServceMapping sysManufactureServceMapping);

}
