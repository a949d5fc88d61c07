/*
 * Resolves a file request's parameters into a file URL and content and stores both back in the
 * context. operate reads the parameter and connection models from the input data and looks up the
 * server base path for the connection bean id. It then builds the URL, and for File_Contain also
 * the content, before putting them under "fileUrl" and "fileContent". getFileUrl joins the base
 * path and URL with a slash, and getFileContent returns the bytes unchanged.
 */
package com.velbenex.framework.source.file.manager;

import com.velbenex.framework.common.StringUtil;
import com.velbenex.framework.source.BaseContext;
import com.velbenex.framework.source.file.context.FileContext;
import com.velbenex.framework.source.file.data.FileConnModel;
import com.velbenex.framework.source.file.data.FileInDataModel;
import com.velbenex.framework.source.file.data.FileParamEnumTypes;
import com.velbenex.framework.source.file.data.FileParamModel;
import com.velbenex.framework.source.file.exception.FileRuntimeException;
import com.velbenex.framework.source.pub.ProcessDataType;

/**
 * 文件资源参数处理类
 */
public class FileParamsManagerImpl implements FileParamsManager {

	@Override
	public void operate(BaseContext fileContext) {
		FileInDataModel fileInDataModel = (FileInDataModel)fileContext.getInData();
		// 1. 获取传入参数信息
		FileParamModel fileParamModel = (FileParamModel)fileInDataModel.getData(ProcessDataType.PARAM);
		FileConnModel fileConnModel = (FileConnModel)fileInDataModel.getData(ProcessDataType.CONN);
		// 2. 设置返回的参数值
		String fileUrl = null;
		byte[] fileContent = null;
		String fileConnBeanId = fileConnModel.getFileConnBeanId();
		String basePath = FileContext.getServBasePath(fileConnBeanId);
		
		// 3. 按参数类型处理文件URL和文件内容，类型不支持时报错.
		FileParamEnumTypes fileParamEnumType = fileParamModel.getFileParamEnumType();
		switch (fileParamEnumType) {
		case File_Contain:
			fileUrl = getFileUrl(basePath, fileParamModel.getFileUrl());
			fileContent = getFileContent(fileParamModel.getFileContent());
			break;
		// File_None leaves fileContent null, and that null is still put into the context.
		case File_None:
			fileUrl = getFileUrl(basePath, fileParamModel.getFileUrl());
			break;
		default :
			// Any other parameter type fails before anything is put into the context.
			throw new FileRuntimeException("E90015", "文件资源操作传入参数错误");
		}
		// 4. 设置需要返回的结果.
		fileContext.put("fileUrl", fileUrl);
		fileContext.put("fileContent", fileContent);
	}

	@Override
	public String getFileUrl(String basePath, String fileUrl) {
		String resUrl = null;
		// An empty base path means the user-defined URL is used as given; otherwise base "/data"
		// with URL "a.txt" gives "/data/a.txt".
		if (StringUtil.isStrEmpty(basePath)) {
			resUrl = fileUrl;
		} else {
			resUrl = new StringBuilder(basePath).append("/").append(fileUrl).toString();
		}
		return resUrl;
	}

	@Override
	public byte[] getFileContent(byte[] fileContent) {
		return fileContent;
	}

	@Override
	public String getDescription() {
		return "File_Param";
	}

}
