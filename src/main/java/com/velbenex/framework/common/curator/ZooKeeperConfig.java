/*
 * Reads a configuration node's raw bytes from ZooKeeper through a Curator client obtained from
 * ZooKeeperFactory, checking first that the path exists so a missing node raises a
 * RuntimeException naming the path instead of returning data.
 */
package com.velbenex.framework.common.curator;

import org.apache.curator.framework.CuratorFramework;
import org.apache.zookeeper.data.Stat;

public class ZooKeeperConfig implements Config {

    @Override
    public byte[] getConfig(String confPath) throws Exception {
        CuratorFramework client = ZooKeeperFactory.get();
        if(!exists(client, confPath))
            throw new RuntimeException("路径："+confPath+"不存在.");
        return client.getData().forPath(confPath);
    }

    private boolean exists(CuratorFramework client, String path) throws Exception {
        Stat stat = client.checkExists().forPath(path);
        return stat != null;
    }

}
