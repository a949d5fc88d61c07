/*
 * Builds one CuratorFramework on the first get, under the class lock so that concurrent first
 * calls share it, and returns it already started.
 */
package com.velbenex.framework.common.curator;

import java.io.InputStream;
import java.util.Properties;

import org.apache.curator.framework.CuratorFramework;
import org.apache.curator.framework.CuratorFrameworkFactory;
import org.apache.curator.retry.ExponentialBackoffRetry;

/**
 * One started CuratorFramework; zookeeper.connect comes from curator/zookeeper.properties.
 */
public class ZooKeeperFactory {

    private static final String ZOOKEEPER_PROPERTIES = "curator/zookeeper.properties";

    private static CuratorFramework client;

    public static synchronized CuratorFramework get() throws Exception {
        if (client == null) {
            Properties props = new Properties();
            InputStream in = ZooKeeperFactory.class.getClassLoader().getResourceAsStream(ZOOKEEPER_PROPERTIES);
            try {
                props.load(in);
            } finally {
                in.close();
            }
            // Retries failed operations up to 3 times, starting from a 1000 ms sleep that grows
            // between attempts.
            client = CuratorFrameworkFactory.newClient(props.getProperty("zookeeper.connect"),
                    new ExponentialBackoffRetry(1000, 3));
            // Started before it is returned, so callers can use the client immediately.
            client.start();
        }
        return client;
    }
}
