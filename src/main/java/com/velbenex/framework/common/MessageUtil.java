/*
 * Sends messages either by HTTP POST or by publishing an ICIPContext through ProducerUtil, and the
 * isAsync flag chooses between the two. On the asynchronous path the publish topic is the URL's
 * final path segment without its extension, so one URL serves as both endpoint and topic name.
 * sendMessage carries a BMT code, company, system, signature and JSON-encoded params, recipients
 * and cids, while sendMSGById carries a whole SendMsg serialized to JSON. The SMS and notification
 * helpers only fill a SendMsg, append a fixed endpoint name to baseUrl and call the two-argument
 * sendMSGById, which publishes asynchronously. reload is the one call that always posts
 * synchronously.
 */
package com.velbenex.framework.common;

import com.alibaba.fastjson.JSONObject;
import com.velbenex.framework.common.context.ICIPContext;
import com.velbenex.framework.common.data.message.SendMsg;
import com.velbenex.framework.common.exception.SysException;
import com.velbenex.framework.common.model.SysErrorMsg;
import com.velbenex.framework.common.mq.kafka.ProducerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.http.Consts;
import org.apache.http.NameValuePair;
import org.apache.http.client.fluent.Request;
import org.apache.http.entity.ContentType;
import org.apache.http.message.BasicNameValuePair;
import org.apache.log4j.Logger;

public class MessageUtil {
	/**
	 * These field names are shared by the form body and the ICIPContext built in sendMessage, so
	 * both transports deliver the same keys.
	 */
	private static final String SIGN = "sign";
	private static Logger log = Logger.getLogger(MessageUtil.class);
	private static final String TO = "to";
	private static final String PARAMS = "params";; // 传入参数map
	private static final String SYSTEM_ID = "systemID";
	private static final String COMPANY_ID = "companyID";
	private static final String BMT_CODE = "bmtCode";
	private static final String CIDS = "cids";
	/**
	 * One handler instance is reused by every synchronous POST in this class to turn the response
	 * into the String that is then parsed as JSON.
	 */
	private static final StrResponseHandler respHandler = new StrResponseHandler();

	public static SysErrorMsg sendMessage(String url, String bmtCode, Map<String, Object> param, String companyID,
			String systemID, String[] to, String sign) throws Exception {

		// A company ID of exactly "1" is replaced by "ICIP000000", and any other ID is passed on
		// as given.
		if (!StringUtil.isEmpty(companyID)) {
			if (companyID.equals("1")) {
				companyID = "ICIP000000";
			}
		}

		// A fresh empty list, serialized downstream as []; the eight-argument overload reached
		// here fixes isAsync to true, so this call publishes and returns null.
		List<String> cids = new ArrayList<String>();
		return sendMessage(url, bmtCode, param, companyID, systemID, to, sign, cids);
	}

	/**
	 * 消息发送
	 * 
	 * @param url        消息url
	 * @param bmtCode    BMT单元编号
	 * @param param      BMT执行参数
	 * @param companyID  公司ID
	 * @param systemID   产品ID
	 * @param to         接收方
	 * @param sign       签名
	 * @param isAsync，  是否异步执行
	 * @return
	 * @throws Exception
	 */
	public static SysErrorMsg sendMessage(String url, String bmtCode, Map<String, Object> param, String companyID,
			String systemID, String[] to, String sign, List<String> cids, Boolean isAsync) throws Exception {
		// The form pairs are built on both paths but are only sent when isAsync is false.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair(BMT_CODE, bmtCode));
		list.add(new BasicNameValuePair(COMPANY_ID, companyID));
		list.add(new BasicNameValuePair(SYSTEM_ID, systemID));
		list.add(new BasicNameValuePair(SIGN, sign));
		// Structured values travel as JSON text inside a single form field; for example, to =
		// {"10000000000"} is sent as ["10000000000"].
		list.add(new BasicNameValuePair(PARAMS, JSONObject.toJSONString(param)));
		list.add(new BasicNameValuePair(TO, JSONObject.toJSONString(to)));
		list.add(new BasicNameValuePair(CIDS, JSONObject.toJSONString(cids)));

		// isAsync is unboxed here, so a null flag throws NullPointerException before anything is
		// sent.
		if (isAsync) {// 异步执行
			// The context repeats the same seven keys and values as the form list, so a consumer
			// of the topic receives what the HTTP endpoint would.
			ICIPContext context = new ICIPContext();
			context.addFieldData(BMT_CODE, bmtCode);
			context.addFieldData(COMPANY_ID, companyID);
			context.addFieldData(SYSTEM_ID, systemID);
			context.addFieldData(SIGN, sign);
			context.addFieldData(PARAMS, JSONObject.toJSONString(param));
			context.addFieldData(TO, JSONObject.toJSONString(to));
			context.addFieldData(CIDS, JSONObject.toJSONString(cids));

			try {
				ProducerUtil.send(url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf(".")), context);
			} catch (SysException e) {
				// Publish failures are rethrown, so the caller can tell them from success.
				throw e;
			} catch (TimeoutException e) {
				throw e;
			}
		} else {
			// Posts the pairs as a UTF-8 url-encoded form and blocks until respHandler yields the
			// body, which is then logged in full.
			String result = Request.Post(url).bodyForm(list, Consts.UTF_8).execute().handleResponse(respHandler);
			log.info(result);
			// The body must be JSON. Its sysErrorMsg member is copied by BeanUtils.populate onto
			// the same-named SysErrorMsg properties, and the object is returned without being
			// checked, so the caller decides whether it means success.
			Map resultMap = JSONObject.parseObject(result, HashMap.class);
			SysErrorMsg sysErrorMsg = new SysErrorMsg();

			BeanUtils.populate(sysErrorMsg, (Map<String, Object>) resultMap.get("sysErrorMsg"));

			return sysErrorMsg;
		}
		// The asynchronous branch ends here once the message is published, so async callers
		// receive null rather than a SysErrorMsg.
		return null;
	}

	/**
	 * Unlike sendMessage, this reports failures it catches as false instead of throwing.
	 */
	public static boolean sendMSGById(SendMsg sendMsg, String url, Boolean isAsync) {
		Boolean flag = true;

		// The JSON is built and logged once and reused by both branches.
		String jsonStr = JSONObject.toJSONString(sendMsg);
		log.info("-------------发送json报文--------------" + ">" + jsonStr);
		// In async mode flag turns false when ProducerUtil.send fails, so true means the message
		// was published.
		if (isAsync) {// 异步执行

			ICIPContext context = new ICIPContext();
			// The whole message is one field named SendMsg holding the JSON text, not one field
			// per value as in sendMessage.
			context.addFieldData("SendMsg", jsonStr);

			try {
				// Same topic rule as sendMessage: baseUrl + "/sendMsgThroughSMS.json" publishes to
				// sendMsgThroughSMS.
				ProducerUtil.send(url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf(".")), context);
			} catch (SysException e) {
				e.printStackTrace();
				flag = false;
			} catch (TimeoutException e) {
				e.printStackTrace();
				flag = false;
			}
		} else {
			String result = null;
			try {
				// Synchronous mode posts the JSON as an application/json UTF-8 body rather than as
				// a form.
				ContentType contentType = ContentType.create("application/json", Consts.UTF_8);
				result = Request.Post(url).bodyString(jsonStr, contentType).execute().handleResponse(respHandler); // 发送获得的json数据到指定地点
				Map resultMap = JSONObject.parseObject(result, HashMap.class);

				SysErrorMsg sysErrorMsg = new SysErrorMsg();

				BeanUtils.populate(sysErrorMsg, (Map<String, Object>) resultMap.get("sysErrorMsg"));
				// A non-empty showContent in the response counts as an error. The thrown Exception
				// carries that text and is caught just below, so the method returns false; network
				// and parse errors end the same way, each printed via printStackTrace.
				if (!StringUtil.isEmpty(sysErrorMsg.getShowContent())) {
					throw new Exception(StringUtil.isEmpty(sysErrorMsg.getShowContent()) ? "发送失败！" : sysErrorMsg.getShowContent());
				}
			} catch (Exception e) {
				e.printStackTrace();
				flag = false;
			}

		}
		return flag;
	}

	/**
	 * 消息发送
	 * 
	 * @param url        消息url
	 * @param bmtCode    BMT单元编号
	 * @param param      BMT执行参数
	 * @param companyID  公司ID
	 * @param systemID   产品ID
	 * @param to         接收方
	 * @param sign       签名
	 * @return
	 * @throws Exception
	 */
	public static SysErrorMsg sendMessage(String url, String bmtCode, Map<String, Object> param, String companyID,
			String systemID, String[] to, String sign, List<String> cids) throws Exception {
		// Defaults to asynchronous publishing, so this overload returns null or throws and never
		// returns a SysErrorMsg.
		return sendMessage(url, bmtCode, param, companyID, systemID, to, sign, cids, true);

	}

	/**
	 * 跟进执行ID来发送短信
	 */
	public static boolean sendMSGById(SendMsg sendMsg, String url) {
		// Defaults to asynchronous publishing, and each builder below goes through here.
		return sendMSGById(sendMsg, url, true);

	}

	/**
	 * 通过短信发送消息，根据注册号码发送时调用此字段
	 * 
	 * @param params
	 *            发送消息里面包含的变量map，例如：合同下载链接，验证码
	 * @param mobileNos
	 *            发送手机号码集合
	 * @param templetId
	 *            消息模板id
	 * @param baseUrl
	 *            任务模块地址，例如：http://localhost:8080/
	 * @param pcid
	 *            供应商ID，共任务模块识别不同供应商的消息配置
	 * @param cids
	 *            都是用此参数，在某一个任务下执行时才要传参，可以定位到任务的作用域
	 */
	public static boolean sendMsgThroughSMSByMobileNos(Map<String, String> params, List<String> mobileNos,
			String templetId, String baseUrl, String pcid, List<String> cids) {
		String url = baseUrl + "/sendMsgThroughSMSByMobileNos.json";
		SendMsg sendMsg = new SendMsg();
		sendMsg.setParams(params);
		sendMsg.setMobileNos(mobileNos);
		sendMsg.setTempletId(templetId);
		// The single supplier ID is wrapped in a one-element list because SendMsg holds suppliers
		// as a list; a null pcid becomes a list containing null.
		List<String> pcids = new ArrayList<String>();
		pcids.add(pcid);
		sendMsg.setPcids(pcids);
		sendMsg.setCids(cids);

		return sendMSGById(sendMsg, url);
	}

	/**
	 * 通过短信发送消息，根据客户ID群组发送时调用此接口
	 * 
	 * @param params
	 *            发送消息里面包含的变量map，例如：合同下载链接，验证码
	 * @param custNos
	 *            客户ID群组
	 * @param templetId
	 *            消息模板id
	 * @param baseUrl
	 *            任务模块地址，例如：http://localhost:8080/
	 * @param pcid
	 *            供应商ID，共任务模块识别不同供应商的消息配置
	 * @param cids
	 *            都是用此参数，在某一个任务下执行时才要传参，可以定位到任务的作用域
	 */
	public static boolean sendMsgThroughSMSByCustNos(Map<String, String> params, List<String> custNos, String templetId,
			String baseUrl, String pcid, List<String> cids) {

		// Same as the mobile-number builder except that recipients are customer numbers, set
		// through setCustNos.
		String url = baseUrl + "/sendMsgThroughSMSByCustNos.json";
		SendMsg sendMsg = new SendMsg();
		sendMsg.setParams(params);
		sendMsg.setCustNos(custNos);
		sendMsg.setTempletId(templetId);
		List<String> pcids = new ArrayList<String>();
		pcids.add(pcid);
		sendMsg.setPcids(pcids);
		sendMsg.setCids(cids);

		return sendMSGById(sendMsg, url);
	}

	public static boolean sendMsgThroughSMS(Map<String, String> params, List<String> cids, String templetId,
			String productId, String baseUrl, String pcid) {
		// Targets recipients by cids and productId rather than by mobile or customer numbers;
		// everything else follows the other builders.
		String url = baseUrl + "/sendMsgThroughSMS.json";
		SendMsg sendMsg = new SendMsg();
		sendMsg.setParams(params);
		sendMsg.setCids(cids);
		sendMsg.setTempletId(templetId);
		sendMsg.setProductId(productId);
		List<String> pcids = new ArrayList<String>();
		pcids.add(pcid);
		sendMsg.setPcids(pcids);
		return sendMSGById(sendMsg, url);
	}

	/**
	 * 通过消息通知发送消息，根据客户ID群组发送时调用此接口
	 * 
	 * @param params
	 *            发送消息里面包含的变量map，例如：合同下载链接，验证码
	 * @param custNos
	 *            客户ID群组
	 * @param templetId
	 *            消息模板id
	 * @param baseUrl
	 *            任务模块地址，例如：http://localhost:8080/
	 * @param pcid
	 *            供应商ID，共任务模块识别不同供应商的消息配置
	 * @param cids
	 *            都是用此参数，在某一个任务下执行时才要传参，可以定位到任务的作用域
	 * @throws Exception
	 */
	public static boolean sendMsgThroughNotificationByCustNos(Map<String, String> params, List<String> custNos,
			String templetId, String productId, String baseUrl, String pcid, List<String> cids) throws Exception {

		// Notification counterpart of the customer-number SMS builder that also sets productId.
		String url = baseUrl + "/sendMsgThroughNotificationByCustNos.json";
		SendMsg sendMsg = new SendMsg();
		sendMsg.setParams(params);
		sendMsg.setCustNos(custNos);
		sendMsg.setTempletId(templetId);
		sendMsg.setProductId(productId);
		List<String> pcids = new ArrayList<String>();
		pcids.add(pcid);
		sendMsg.setPcids(pcids);
		sendMsg.setCids(cids);

		return sendMSGById(sendMsg, url);
	}

	/**
	 * 通过消息通知发送消息
	 * 
	 * @param params
	 *            发送消息里面包含的变量map，例如：合同下载链接，验证码
	 * @param cids
	 *            都是用此参数，在某一个任务下执行时才要传参，可以定位到任务的作用域
	 * @param templetId
	 *            消息模板id
	 * @param baseUrl
	 *            任务模块地址，例如：http://localhost:8080/
	 * @param pcid
	 *            供应商ID，共任务模块识别不同供应商的消息配置
	 * @throws Exception
	 */
	public static boolean sendMsgThroughNotification(Map<String, String> params, List<String> cids, String templetId,
			String productId, String baseUrl, String pcid) throws Exception {
		String url = baseUrl + "/sendMsgThroughNotification.json";
		SendMsg sendMsg = new SendMsg();
		sendMsg.setParams(params);
		sendMsg.setTempletId(templetId);
		sendMsg.setProductId(productId);
		sendMsg.setCids(cids);
		List<String> pcids = new ArrayList<String>();
		pcids.add(pcid);
		sendMsg.setPcids(pcids);

		return sendMSGById(sendMsg, url);
	}

	/**
	 * 通过消息通知发送消息，根据供应商ID群组发送时调用此接口
	 * 
	 * @param params
	 *            发送消息里面包含的变量map，例如：合同下载链接，验证码
	 * @param pcids
	 *            供应商ID群组
	 * @param templetId
	 *            消息模板id
	 * @param baseUrl
	 *            任务模块地址，例如：http://localhost:8080/
	 * @throws Exception
	 */
	public static boolean sendMsgThroughNotificationByPcids(Map<String, String> params, List<String> pcids,
			String templetId, String productId, String baseUrl) throws Exception {
		// Shares its endpoint, and so its async topic, with sendMsgThroughNotification; it differs
		// by passing the caller's supplier list unchanged and setting no cids.
		String url = baseUrl + "/sendMsgThroughNotification.json";
		SendMsg sendMsg = new SendMsg();
		sendMsg.setParams(params);
		sendMsg.setTempletId(templetId);
		sendMsg.setProductId(productId);
		sendMsg.setPcids(pcids);

		return sendMSGById(sendMsg, url);
	}

	/**
	 * 根据每一个客户的cid，一对一通过消息通知发送信息，只有明确的知道用户的cid时调用此接口
	 * 
	 * @param params
	 *            发送消息里面包含的变量map，例如：合同下载链接，验证码
	 * @param cids
	 *            都是用此参数，在某一个任务下执行时才要传参，可以定位到任务的作用域
	 * @param templetIds
	 *            消息模板id群组，如果两个供应商使用同一个消息，则模板id可能一样
	 * @param baseUrl
	 *            任务模块地址，例如：http://localhost:8080/
	 * @throws Exception
	 */
	public static boolean sendMsgByCids(Map<String, String> params, List<String> cids, List<String> templetIds,
			String productId, String baseUrl, String pcid) throws Exception {
		// Sets a list of template IDs through setTempletIds instead of the single templetId the
		// other builders set.
		String url = baseUrl + "/sendMsgByCids.json";
		SendMsg sendMsg = new SendMsg();
		sendMsg.setParams(params);
		sendMsg.setTempletIds(templetIds);
		sendMsg.setProductId(productId);
		sendMsg.setCids(cids);
		List<String> pcids = new ArrayList<String>();
		pcids.add(pcid);
		sendMsg.setPcids(pcids);

		return sendMSGById(sendMsg, url);
	}

	/**
	 * 根据客户ID群组发送信息
	 * 
	 * @param params
	 *            发送消息里面包含的变量map，例如：合同下载链接，验证码
	 * @param custNos
	 *            客户ID群组
	 * @param templetIds
	 *            消息模板id群组，如果两个供应商使用同一个消息，则模板id可能一样
	 * @param baseUrl
	 *            任务模块地址，例如：http://localhost:8080/
	 * @param cids
	 *            都是用此参数，在某一个任务下执行时才要传参，可以定位到任务的作用域
	 * @throws Exception
	 */
	public static boolean sendMsgByCustNos(Map<String, String> params, List<String> custNos, List<String> templetIds,
			String productId, String baseUrl, String pcid, List<String> cids) throws Exception {
		// Combines customer numbers, cids and a template ID list in one message, still with a
		// single wrapped supplier ID.
		String url = baseUrl + "/sendMsgByCustNos.json";
		SendMsg sendMsg = new SendMsg();
		sendMsg.setParams(params);
		sendMsg.setTempletIds(templetIds);
		sendMsg.setProductId(productId);
		sendMsg.setCustNos(custNos);
		List<String> pcids = new ArrayList<String>();
		pcids.add(pcid);
		sendMsg.setPcids(pcids);
		sendMsg.setCids(cids);
		return sendMSGById(sendMsg, url);
	}

	/**
	 * Always posts synchronously with an empty JSON body and applies the same showContent rule as
	 * sendMSGById, so every failure comes back as false rather than as the declared exception.
	 */
	public static boolean reload(String baseUrl) throws Exception {
		String url = baseUrl + "/reload.json";
		Boolean flag = true;

		String result = null;
		try {
			ContentType contentType = ContentType.create("application/json", Consts.UTF_8);
			result = Request.Post(url).bodyString("", contentType).execute().handleResponse(respHandler); // 发送获得的json

			Map resultMap = JSONObject.parseObject(result, HashMap.class);

			SysErrorMsg sysErrorMsg = new SysErrorMsg();

			BeanUtils.populate(sysErrorMsg, (Map<String, Object>) resultMap.get("sysErrorMsg"));
			if (!StringUtil.isEmpty(sysErrorMsg.getShowContent())) {
				throw new Exception(StringUtil.isEmpty(sysErrorMsg.getShowContent()) ? "发送失败！" : sysErrorMsg.getShowContent());
			}
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}

	/**
	 * Sample call through the eight-argument sendMessage, so it publishes to topic sendMsg rather
	 * than posting, and its null result is ignored.
	 */
	public static void main(String[] args) throws Exception {
//      模板url，bmt code，入参，
		String url = "http://localhost:8080/sendMsg.json";
		String bmtCode = "me_model_errorSendMsg";
		Map<String, Object> params = new HashMap<>();
		params.put("jobName", "ssss");
		params.put("time", "xianzai");
		// 手机号
		String[] to = { "10000000000" };
//      集团ID
		List<String> cids = new ArrayList<>();
		cids.add("1111");
		MessageUtil.sendMessage(url, bmtCode, params, "ICIP000000", "BCC", to, "", cids);
	}

}
