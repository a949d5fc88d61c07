package com.velbenex.framework.source.file.data;

/**
 * 文件参数类型: with file content, or with the url only.
 */
public enum FileParamEnumTypes {
	File_Contain,
	File_None
}
