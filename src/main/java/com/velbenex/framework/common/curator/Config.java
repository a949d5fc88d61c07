/*
 * Declares fetching raw configuration bytes for a path, allowing any exception.
 */
package com.velbenex.framework.common.curator;

public interface Config {
    public byte[] getConfig(String confPath) throws Exception;
}
