/*
 * Marks a method or class with the datasource it should use; kept at runtime so it can be read by
 * reflection.
 */
package com.velbenex.framework.core.datasource;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Datasource {
  /** 数据源key,默认为主数据源 */
  DatasourceType value() default DatasourceType.WRITEABLE;
}
