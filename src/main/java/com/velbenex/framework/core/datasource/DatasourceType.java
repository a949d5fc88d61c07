/*
 * Selects one of two datasources; each constant carries the name of the datasource it stands for.
 */
package com.velbenex.framework.core.datasource;

public enum DatasourceType {
  WRITEABLE("writeAbleDataSource"), READONLY("readOnlyDatasource");

  private String sourceName;

  private DatasourceType(String sourceName) {
    this.sourceName = sourceName;
  }

  public String getSourceName() {
    return this.sourceName;
  }

}
