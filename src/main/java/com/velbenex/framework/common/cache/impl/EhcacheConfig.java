/*
 * Plain holder of one cache's name, its idle and live lifetimes in seconds and its in-memory
 * element limit, implementing ICacheConfig so that ICacheManager.addCache can take it.
 */
package com.velbenex.framework.common.cache.impl;

import com.velbenex.framework.common.cache.ICacheConfig;

/**
 * Settings of one cache, turned into an ehcache CacheConfiguration by RedisCacheManager.
 */
public class EhcacheConfig implements ICacheConfig {

    private String name;

    /**
     * Primitive fields, so an unset lifetime or limit reads as 0 rather than null.
     */
    private long timeToIdleSeconds;

    private long timeToLiveSeconds;

    private int maxElementsInMemory;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTimeToIdleSeconds() {
        return timeToIdleSeconds;
    }

    public void setTimeToIdleSeconds(long timeToIdleSeconds) {
        this.timeToIdleSeconds = timeToIdleSeconds;
    }

    public long getTimeToLiveSeconds() {
        return timeToLiveSeconds;
    }

    public void setTimeToLiveSeconds(long timeToLiveSeconds) {
        this.timeToLiveSeconds = timeToLiveSeconds;
    }

    public int getMaxElementsInMemory() {
        return maxElementsInMemory;
    }

    /**
     * Setters accept any value, negative ones included; nothing here checks ranges.
     */
    public void setMaxElementsInMemory(int maxElementsInMemory) {
        this.maxElementsInMemory = maxElementsInMemory;
    }
}
