/*
 * String constants: key names for the return code and message, company, customer, service,
 * platform, logging and HTTP or application request and response entries, data type names, and
 * values such as the status and flag values. As public static final String literals they are
 * compile-time constants inlined into any class that reads them, so changing a value means
 * recompiling those classes too.
 */
package com.velbenex.framework.common.constant;

/**
 * RECORD_JOURNAL, RECORDFINISH and INTERFACE_INUSE all equal "1", so a string comparison alone
 * cannot tell which of them a value came from.
 */
public class ICIPConstants {
	// 服务返回
	public static final String RETUREN_CODE = "RETURN_CODE";
	/**
	 * The field names read RETUREN, but both values are spelled RETURN_CODE and RETURN_MSG.
	 */
	public static final String RETUREN_MSG = "RETURN_MSG";
	// 公司编号
	public static final String COMPANY_ID = "companyID";
	public static final String ORIGINAL_COMPANY_ID = "originalCompanyId";
	// 客户号码
	public static final String CUST_NO = "custNo";
	// 服务编号
	public static final String SERVICE_CODE = "_serviceCode";
	/**
	 * Like SERVICE_CODE, this key starts with an underscore.
	 */
	public static final String PLATFORM = "_platform";
	// 数据类型
	public static final String DATA_TYPE_FIELDDATA = "FieldData";
	/**
	 * GroupData and RepeatData are also the names of the types that ICIPData.toString tests with
	 * instanceof.
	 */
	public static final String DATA_TYPE_GROUPDATA = "GroupData";
	public static final String DATA_TYPE_REPEATDATA = "RepeatData";

	// 日志id
	public static final String CONVERSTATION_ID = "converstationId";
	// 请求头
	public static final String REQUEST_HTTP_HEAD = "http_head";
	// 请求体
	public static final String REQUEST_HTTP = "http_request";
	// 响应体
	public static final String RESPONSE_HTTP = "http_response";
	// 应用级请求数据
	public static final String REQUEST = "request";
	// 应用级原始请求数据
	public static final String ORIGINAL_REQUEST = "original_request";
	// 应用级请求头
	public static final String REQUEST_HEAD = "requestHead";
	// 应用级请求体
	public static final String REQUEST_BODY = "requestBody";
	// 应用级响应数据
	public static final String RESPONSE = "response";
	// 应用级原始响应数据
	public static final String ORIGINAL_RESPONSE = "original_response";
	// 应用级响应头
	public static final String RESPONSE_HEAD = "responseHead";
	// 应用级响应体
	public static final String RESPONSE_BODY = "responseBody";
	/**
	 * Success is "000000" while failure is "0".
	 */
	// 请求，响应状态
	public static final String STATUS = "status";
	// 请求，响应状态:成功
	public static final String STATUS_SECCESS = "000000";
	// 请求，响应状态:失败
	public static final String STATUS_FAILED = "0";
	// 请求，可能的错误信息
	public static final String ERROR_MESSAGE = "error_message";
	// 服务执行异常
	public static final String SERVICE_EXCEPTION = "_exception";
	// 记录服务请求基本数据，默认为1
	public static final String RECORD_JOURNAL = "1";
	// 是否已记录日志完成
	public static final String ISRECORDFINISH = "isRecordFinish";
	// 是否记录日志
	public static final String ISRECORD = "isRecord";
	// 是否记录日志(快照)
	public static final String ISRECORD_SNAP = "isRecordSnap";
	// 是否记录日志(业务)
	public static final String ISRECORD_BUS = "isRecordBus";
	// 已记录日志完成
	public static final String RECORDFINISH = "1";
	// 接口可用
	public static final String INTERFACE_INUSE = "1";
	
}
