/*
 * Declares select, insert, update and delete operations for SysManufactureFieldMapping records
 * keyed by a string field id; selectAll takes a string-keyed map and returns a typed list.
 */
package com.velbenex.framework.common.dao;

import com.velbenex.framework.common.model.SysManufactureFieldMapping;

import java.util.List;
import java.util.Map;

public interface SysManufactureFieldMappingMapper {

    List<SysManufactureFieldMapping> selectAll(Map<String, Object> map);

    int delete(String fieldId);

    int insert(SysManufactureFieldMapping sysManufactureFieldMapping);

    SysManufactureFieldMapping selectByKey(String fieldId);

    int update(SysManufactureFieldMapping sysManufactureFieldMapping);

}
