/*
 * Declares load, which returns an int for a name, and update, which takes a map.
 */
package com.velbenex.framework.common.dao;

import java.util.Map;

public interface SysSequenceMapper {

    int load(String name);

    int update(Map<String, Object> map);

}
