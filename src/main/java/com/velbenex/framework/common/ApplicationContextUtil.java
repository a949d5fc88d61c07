/*
 * Keeps one Spring ApplicationContext in a static field so that code outside Spring beans can look
 * up beans by class, by id, or all beans of a type. The field is set by setApplicationContext or
 * by init, and it must be set before any lookup runs.
 */
package com.velbenex.framework.common;

import javax.servlet.ServletContext;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class ApplicationContextUtil implements ApplicationContextAware {
	private static ApplicationContext applicationContext;
	
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		// Both this method and init write the same static field, so whichever runs last wins.
		ApplicationContextUtil.applicationContext = applicationContext;
	}

	/**
	 * Takes the root web application context that Spring's ContextLoaderListener put into the
	 * servlet context.
	 */
	public static void init(ServletContext servletContext) {
		applicationContext = WebApplicationContextUtils.getRequiredWebApplicationContext(servletContext);
	}

	public static Object getBean(Class<?> beanclass) throws BeansException {
		return applicationContext.getBean(beanclass);
	}
	
	public static Object getBean(String beanId) throws BeansException {
		// A null, empty or whitespace-only id such as "  " returns null without asking the
		// context.
		if(beanId==null||beanId.trim().length()<1){
			return null;
		}
		
		return applicationContext.getBean(beanId);
	}
	
	public static Object getBeansOfType(Class<?> beanclass) throws BeansException {
		return applicationContext.getBeansOfType(beanclass);
	}
}
