/*
 * Declares no members of its own, only inheriting everything from ISqlExecute.
 */
package com.velbenex.framework.common.dao;

import com.velbenex.framework.source.db.ISqlExecute;

public interface SqlExecuteDao extends ISqlExecute {

}
