/*
 * Lists the record settings for parameters and return values; toString returns the stored label,
 * which equals each constant's name and is stored in AC_RECORD.
 */
package com.velbenex.framework.sys.annotation;

public enum ActionRecordParamAndRtnVal {
    /**
     * 无参数记录操作
     */
    NULL("NULL"),
    /**
     * 记录
     */
    RECORD("RECORD"),
    /**
     * 不记录操作
     */
    UNRECORE("UNRECORE");
    public String name;

    private ActionRecordParamAndRtnVal(String order) {
        this.name = order;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
