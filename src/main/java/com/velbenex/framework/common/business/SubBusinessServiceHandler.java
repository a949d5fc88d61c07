package com.velbenex.framework.common.business;

/**
 * Called from pool threads, once per task type, with one shared parameter object.
 */
public interface SubBusinessServiceHandler {
	/**
	* 执行一个子任务
	* @param serviceType  子任务类型
	* @param serviceParam 子任务共享参数
	* @return 子任务结果
	*/
	public Object doSubService(String serviceType,Object serviceParam);
}
