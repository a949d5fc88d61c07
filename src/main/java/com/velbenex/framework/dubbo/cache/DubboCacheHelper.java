/*
 * Caches Dubbo call results in the system cache, keyed by service and by selected request values.
 * Each call first looks up a SysServerCache config under the request header's service code and
 * cacheType, falling back to the invoked method name. The config's headerParam and bodyParam list
 * which header getters and body map entries form the key. getCacheServiceByParam and
 * setCacheServiceByParam derive the config lookup and the key string the same way. Both return
 * early without touching the cache when the config is missing or the key cannot be built.
 */
package com.velbenex.framework.dubbo.cache;

import com.alibaba.dubbo.common.utils.StringUtils;
import com.alibaba.dubbo.rpc.Invocation;
import com.alibaba.dubbo.rpc.Result;
import com.alibaba.dubbo.rpc.RpcResult;
import com.velbenex.framework.common.StringUtil;
import com.velbenex.framework.common.cache.CacheManagerFactory;
import com.velbenex.framework.common.cache.ICustCache;
import com.velbenex.framework.common.cache.util.CacheUtil;
import com.velbenex.framework.common.data.message.AbstractRequestHeader;
import com.velbenex.framework.common.exception.SysException;
import com.velbenex.framework.common.model.SysPara;
import com.velbenex.framework.common.model.SysServerCache;

import java.lang.reflect.Method;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DubboCacheHelper {

  static Logger logger = LoggerFactory.getLogger(DubboCacheHelper.class);

  /**
   * Prefix for stored results; the full key is prefix + serviceCode + keys, e.g.
   * "$serviceResult$queryOrder42$A$".
   */
  private final static String prefix = "$serviceResult$";

  /**
   * Name of the SysPara whose integer value is used when cacheTime is "0".
   */
  private static final String MAX_CACHE_SERVICE_TIME = "MAX_CACHE_SERVICE_TIME";

  private static final String servceCacehPerfix = "$SCACHE_PRE$";

  /**
   * Argument 0 must be an AbstractRequestHeader, and argument 1 a Map when bodyParam is set.
   * Returns null on a miss, when no cache config exists or when a header field has no getter.
   */
  public static Result getCacheServiceByParam(Invocation invocation,String cacheType)// cacheType 参数缓存 非参数缓存
          throws SysException {
    Result result = null;
    AbstractRequestHeader header = (AbstractRequestHeader) invocation.getArguments()[0];
    String serviceCode = header.getServiceCode();
    // 在服务定义表中不存在的serviceCode 不会进行缓存 cacheType 缓存类型
    SysServerCache serverCache = (SysServerCache) CacheUtil
            .getSysCahce(getCacheKey(serviceCode,cacheType));
    // Falls back to the Dubbo method name; serviceCode is reassigned, so the result key also uses
    // the method name.
    if(serverCache == null){
      serviceCode = invocation.getMethodName();
      serverCache = (SysServerCache) CacheUtil
      .getSysCahce(getCacheKey(serviceCode,cacheType));
    }

    if(serverCache == null){
      return result;
    }
    String bodyParam = serverCache.getBodyParam();
    String headerParam = serverCache.getHeaderParam();

    String keys = "";
    boolean haveKeys = false;
    // 从请求头里面获取头字段
    if (!StringUtil.isEmpty(headerParam)) {
      haveKeys = true;
      String headerKeys = getHeaderValue(headerParam, header);
      if (headerKeys == null)// 参数定义错误，不查询缓存
        return result;
      keys += headerKeys;
    }
    // 从body里面获取body入参
    if (!StringUtil.isEmpty(bodyParam)) {
      haveKeys = true;
      Map<String, Object> body = (Map<String, Object>) invocation.getArguments()[1];
      keys += getBodyValue(bodyParam, body);
    }
    // With no key fields configured, keys stays empty and one entry serves every request to the
    // service; configured fields that all yield empty values skip the cache instead.
    if (StringUtil.isEmpty(keys) && haveKeys) {// 都有参数，但是未取到数据，不查询 缓存
      return result;
    }

    Object cacheTemp = CacheUtil.getSysCahce(prefix + serviceCode + keys);
    if (cacheTemp != null) {

      result = new RpcResult(cacheTemp);
    }
    return result;
  }

  /**
   * Joins the configured body entries in the configured order, each followed by "$": bodyParam
   * "orderId,type" with body {orderId=42, type=A} gives "42$A$". Any exception, such as a null
   * body, becomes SysException E90026.
   */
  private static String getBodyValue(String bodyParam, Map<String, Object> body) throws SysException {
    String keys = "";
    if (StringUtil.isEmpty(bodyParam))
      return keys;
    try {
      String[] params = bodyParam.split(",");
      for (String param : params) {
        String value = body.get(param) + "";
        if (!StringUtil.isEmpty(value)) {
          keys += value + "$";
        }
      }
    } catch (Exception e) {
      logger.error(e.getMessage(), e);
      throw new SysException("E90026");
    }
    return keys;
  }

  /**
   * Calls the getter for each named field, so "userId" becomes getUserId. A missing getter returns
   * null, which callers treat as "skip caching"; other reflection failures become SysException
   * E90026.
   */
  private static String getHeaderValue(String headerParam, AbstractRequestHeader header) throws SysException {
    String keys = "";
    if (StringUtil.isEmpty(headerParam))
      return keys;
    try {
      String[] fieldNames = headerParam.split(",");
      for (String fieldName : fieldNames) {
        char[] chares = fieldName.toCharArray();
        chares[0] = Character.toUpperCase(chares[0]);
        String methodName = new String(chares);
        Method method = header.getClass().getMethod("get" + methodName);
        String value = method.invoke(header) + "";
        if (!StringUtil.isEmpty(value)) {
          keys += value + "$";
        }
      }
    }catch(NoSuchMethodException  ex){//参数定义错误，不进行缓存
    	return null;
    }catch (Exception e) {
      logger.error(e.getMessage(), e);
      throw new SysException("E90026");
    }
    return keys;
  }

  /**
   * Returns false when no config exists, a header field has no getter, the key fields are all
   * empty, or cacheTime is blank; otherwise stores the result value.
   */
  public static boolean setCacheServiceByParam(Invocation invocation, Result result,String cacheType) throws SysException {
    boolean flag = true;
    AbstractRequestHeader header = (AbstractRequestHeader) invocation.getArguments()[0];
    String serviceCode = header.getServiceCode();
    // 在服务定义表中不存在的serviceCode 不会进行缓存 cacheType 缓存类型
    SysServerCache serverCache = (SysServerCache) CacheUtil
            .getSysCahce(getCacheKey(serviceCode,cacheType));
    if(serverCache == null){
      serviceCode = invocation.getMethodName();
      serverCache = (SysServerCache) CacheUtil
      .getSysCahce(getCacheKey(serviceCode,cacheType));
    }
    if(serverCache == null){
        return false;
      }
    String bodyParam = serverCache.getBodyParam();
    String headerParam = serverCache.getHeaderParam();
    String cacheTime = serverCache.getCacheTime();
    String keys = "";
    boolean haveKeys = false;
    // 从请求头里面获取头字段
    if (!StringUtil.isEmpty(headerParam)) {
      haveKeys = true;
      String headerKeys = getHeaderValue(headerParam, header);
      if (headerKeys == null)// 参数定义错误，不写入缓存
        return false;
      keys += headerKeys;
    }
    // 从body里面获取body入参
    if (!StringUtil.isEmpty(bodyParam)) {
      haveKeys = true;
      Map<String, Object> body = (Map<String, Object>) invocation
          .getArguments()[1];
      keys += getBodyValue(bodyParam, body);
    }
    
    if (StringUtil.isEmpty(keys) && haveKeys) {// 都有参数，但是未取到数据，不写入缓存
      return false;
    }
    // A blank cacheTime marks the service as not storable even when its config exists.
    if (StringUtils.isBlank(cacheTime))
      return false;
    ICustCache systemCache = CacheManagerFactory.getInstance()
        .getCache("systemCache");
    SysPara para = (SysPara) systemCache.get(MAX_CACHE_SERVICE_TIME);
    // "0" means use the system-wide MAX_CACHE_SERVICE_TIME value. Any other value is parsed as an
    // integer, and a non-numeric one throws NumberFormatException.
    if (cacheTime.equals("0")) {// 通用缓存
      systemCache.put(prefix + serviceCode + keys, result.getValue(), 0,
          Integer.parseInt(para.getParamValue()));
    } else {// 个性化缓存
      systemCache.put(prefix + serviceCode + keys, result.getValue(), 0,
          Integer.parseInt(cacheTime));
    }

    return flag;
  }

  /**
   * Config key with no separators: serviceCode "queryOrder" and cacheType "P" give
   * "$SCACHE_PRE$queryOrderP".
   */
  private static String getCacheKey(String serviceCode,String cacheType){
    return servceCacehPerfix+serviceCode+cacheType;
  }
}
