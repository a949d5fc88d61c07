/*
 * Lazily builds one dbcp2 DataSource from a classpath properties file and hands out its
 * connections. getInstance creates the pool on first use under a class lock, and getConnection
 * borrows from it, so callers must close each Connection to give it back.
 */
package com.velbenex.framework.common;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import javax.sql.DataSource;

import org.apache.commons.dbcp2.BasicDataSourceFactory;

/**
 * 日志数据库连接池: a dbcp2 pool built from db/connectionPool.properties on the classpath.
 */
public class ConnectionPool {
	private static final String POOL_PROPERTIES = "db/connectionPool.properties";

	/**
	 * volatile lets the unlocked first check see a fully built pool published by another thread.
	 */
	private static volatile ConnectionPool instance;

	private DataSource dataSource;

	private ConnectionPool() throws Exception {
		Properties props = new Properties();
		InputStream in = ConnectionPool.class.getClassLoader().getResourceAsStream(POOL_PROPERTIES);
		try {
			props.load(in);
		} finally {
			in.close();
		}
		dataSource = BasicDataSourceFactory.createDataSource(props);
	}

	public static ConnectionPool getInstance() {
		if (instance == null) {
			synchronized (ConnectionPool.class) {
				if (instance == null) {
					try {
						instance = new ConnectionPool();
					} catch (Exception e) {
						// The field stays null after a failure, so the next call tries again.
						throw new IllegalStateException("连接池初始化失败:" + POOL_PROPERTIES, e);
					}
				}
			}
		}
		return instance;
	}

	public Connection getConnection() throws SQLException {
		return dataSource.getConnection();
	}
}
