package com.velbenex.framework.source.file.manager;

import com.velbenex.framework.common.context.data.FieldData;
import com.velbenex.framework.common.context.data.GroupData;
import com.velbenex.framework.source.BaseManager;

import java.util.List;

/**
 * 文件资源结果转换类
 */
public interface FileResultManager extends BaseManager {
	/**
	 * 无转换处理方式
	 * @param orignResult 原始返回内容
	 * @return 处理后的文件内容
	 */
	public Object getNoConvert(Object orignResult);
	
	/**
	 * 获取字段结果内容
	 * @param orignResult 原始返回内容
	 * @return 字段结果对象
	 */
	public FieldData getFieldData(Object orignResult);
	
	/**
	 * 获取字段结果集合内容
	 * @param orignResult 原始返回内容
	 * @return 字段结果集合对象（含有字段名称、类型和值）
	 */
	public GroupData getGroupData(List<String> orignResult);
}
