package com.velbenex.framework.sys.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注解目标 方法、参数
 */
@Target(value = {ElementType.PARAMETER, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Inherited
public @interface LogAction {

    //AC_OWNERMODEL --> ownermodel 所属模块

    String ownermodel() default "";
    //AC_DESCRIPTION --> description 操作描述

    String description() default "";

    //AC_EXECTYPE --> exectype 操作类型：操作日志、异常日志
    String exectype() default "\u64cd\u4f5c\u65e5\u5fd7";

    //AC_OPERATETYPE --> operateType
    //操作方式：增加、删除、编辑、查询 等等
    String operateType() default "";

    //AC_DETAIL --> detail

    //AC_CLASS - 通过切面获取
    String detail() default "";

    //AC_EXECORDER --> enum	执行顺序：before、after、exception


    ActionExecOrder execOrder() default ActionExecOrder.AFTER;

    //AC_RECORD --> enum	是否记录参数与返回值
    ActionRecordParamAndRtnVal recordParamAndRtnVal() default ActionRecordParamAndRtnVal.NULL;

}
