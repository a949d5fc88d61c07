/*
 * Callable that runs one sub-task: call passes its stored type and shared parameter to the
 * handler, logs the elapsed milliseconds at debug level, and returns the handler's result
 * unchanged.
 */
package com.velbenex.framework.common.business;

import java.util.Date;
import java.util.concurrent.Callable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

class RunBusiness implements Callable<Object>{
	private static final Log logger = LogFactory.getLog(RunBusiness.class);
	private SubBusinessServiceHandler commonBusinessService;
	private String serviceType;
	private Object serviceParam;
	
	RunBusiness(SubBusinessServiceHandler cs,String serviceType,Object serviceParam){
		commonBusinessService = cs;
		this.serviceType = serviceType;
		this.serviceParam = serviceParam;
	}
	
	   public Object call() throws Exception {
		      Date d1 = new Date();
		      // An exception from the handler leaves call here, skipping the timing log, and
		      // reaches the caller as ExecutionException from Future.get.
		      Object result = commonBusinessService.doSubService(serviceType,serviceParam);
		      Date d2 = new Date();
		      long ss = d2.getTime() - d1.getTime();
		      logger.debug(new StringBuilder().append(
						"-----------任务:").append(
								commonBusinessService.getClass().toString()).
								append("【").append(serviceType).append("】终止,运行时间--->").append(ss).toString());
		      return result;
		   }
		 
}
