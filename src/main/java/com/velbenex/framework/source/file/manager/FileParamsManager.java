package com.velbenex.framework.source.file.manager;

import com.velbenex.framework.source.BaseManager;

/**
 * 文件资源参数处理类
 */
public interface FileParamsManager extends BaseManager {
	/**
	 * 获取处理后的文件URL
	 * @param basePath  文件基路径
	 * @param fileUrl   用户定义的文件URL
	 * @return 文件URL
	 */
	public String getFileUrl(String basePath, String fileUrl);
	
	/**
	 * 获取处理后的文件内容
	 * @param fileContent  文件内容
	 * @return 文件内容
	 */
	public byte[] getFileContent(byte[] fileContent);
}
