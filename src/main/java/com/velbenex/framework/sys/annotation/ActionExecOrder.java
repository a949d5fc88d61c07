/*
 * Lists when an action is logged; toString returns the lowercase label SysLogAdvice stores in
 * AC_EXECORDER, e.g. AFTER gives "after".
 */
package com.velbenex.framework.sys.annotation;

public enum ActionExecOrder {
    //AC_EXECORDER --> enum	执行顺序：before、after、exception


    BEFORE("before"),
    AFTER("after"),
    EXCEPTION("exception");
    public String name;

    private ActionExecOrder(String order) {
        this.name = order;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
