/*
 * Holds default key strings for consumer and processor handler entries.
 */
package com.velbenex.framework.common.mq.constans;

public class MQConstants {
	/**处理类默认Key为consumer*/
	public static final String CONSUMER="consumer";
	/**处理类默认Key为processor*/
	public static final String PROCESSOR="processor";
	
}
