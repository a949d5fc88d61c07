package com.velbenex.framework.common.startup;

import com.velbenex.framework.common.ApplicationContextUtil;
import com.velbenex.framework.common.async.AsyncProcessorHolder;
import com.velbenex.framework.common.cache.CacheManagerFactory;
import com.velbenex.framework.common.cache.configuration.CacheConfigLoader;
import com.velbenex.framework.common.cache.configuration.IndexConfigLoader;
import com.velbenex.framework.common.mq.kafka.ConsumerThreadServer;

import javax.servlet.ServletContextEvent;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.context.ContextLoaderListener;

/**
 * Startup listener that prepares the cache, the async processors, ApplicationContextUtil and the
 * Kafka consumers for the web application.
 */
public class ICIPLoaderListener extends ContextLoaderListener {

  private static final Log logger = LogFactory.getLog(ICIPLoaderListener.class);

  /**
   * Message consumers are started only after the cache, async processors and ApplicationContextUtil
   * are initialised.
   */
  @Override
  public void contextInitialized(ServletContextEvent sce) {
    // 初始化cache信息
    initCache();
    // 初始化异步组件信息
    initAsyncComponent();
    //初始化ApplicationContextUtil
    ApplicationContextUtil.init(sce.getServletContext());
    //消息队列启动
    ConsumerThreadServer.init();

  }

  /**
   * Shuts down in the reverse order of startup: consumers, async processors, then cache, so the
   * messages in hand are handled while the cache is still up.
   */
  public void contextDestroyed(ServletContextEvent sce) {
    ConsumerThreadServer.dispose();
    AsyncProcessorHolder.dispose();
    CacheManagerFactory.destroy();
  }

  /**
   * #初始化缓存
   */
  private void initCache() {
    logger.info("初始化缓存组件: CacheInit- #初始化缓存信息  开始------------------");
    CacheManagerFactory
        .create(getClassPath() + "cache/ehcache.xml", "cache/connect-redis.properties");
    // Both loaders are registered before reloadAll so the reload reads the cache and index
    // configurations.
    CacheManagerFactory.getInstance().registerCacheConfigLoader(
        new CacheConfigLoader(getClassPath() + "cache/CacheConfiguration.xml"));
    CacheManagerFactory.getInstance().registerCacheIndexLoader(
        new IndexConfigLoader(getClassPath() + "cache/IndexConfiguration.xml"));
    CacheManagerFactory.getInstance().reloadAll();
    logger.info("初始化缓存组件: CacheInit- #初始化缓存信息  结束------------------");
  }

  private void initAsyncComponent() {
    logger.info("初始化异步队列: initAsyncComponent- #启动异步监听  开始------------------");
    AsyncProcessorHolder.start();
    logger.info("初始化异步队列: initAsyncComponent- #启动异步监听  结束------------------");
  }

  private String getClassPath() {
    // Config paths are this URL path plus a relative name, e.g. ".../WEB-INF/classes/" +
    // "cache/ehcache.xml".
    return this.getClass().getResource("/").getPath();
  }
}
