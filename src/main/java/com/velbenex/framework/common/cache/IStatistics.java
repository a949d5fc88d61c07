package com.velbenex.framework.common.cache;

/**
 * 缓存统计; no statistics are kept.
 */
public interface IStatistics {

}
