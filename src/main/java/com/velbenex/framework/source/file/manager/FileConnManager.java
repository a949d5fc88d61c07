package com.velbenex.framework.source.file.manager;

import com.velbenex.framework.source.BaseManager;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.Session;

/**
 * 文件资源连接类
 */
public interface FileConnManager extends BaseManager {
	/**
	 * <pre>简要描述：获取本地基目录</pre>
	 * <pre>功能描述：本地基目录</pre>
	 * @return 本地基目录
	 */
	public String getLocalBasePath();

	/**
	 * <pre>简要描述：获取Ssh连接通道</pre>
	 * <pre>功能描述：连接通道</pre>
	 * @param fileConnBeanId  Spring中注册的服务器连接bean-id
	 * @return Ssh连接通道
	 */
	public ChannelSftp getSshChannel(String fileConnBeanId);

	/**
	 * <pre>简要描述：获取Ssh连接通道</pre>
	 * <pre>功能描述：连接通道</pre>
	 * @param session Session连接
	 * @param basePath 服务器基目录
	 * @return Ssh连接通道
	 */
	public ChannelSftp getSshChannel(Session session, String basePath);
}
