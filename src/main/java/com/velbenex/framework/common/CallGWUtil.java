package com.velbenex.framework.common;

import com.alibaba.dubbo.config.ApplicationConfig;
import com.alibaba.dubbo.config.ReferenceConfig;
import com.alibaba.dubbo.config.RegistryConfig;
import com.velbenex.framework.common.cache.util.CacheUtil;
import com.velbenex.framework.common.dao.SysManufactureFieldMappingMapper;
import com.velbenex.framework.common.dao.SysManufactureServceMappingMapper;
import com.velbenex.framework.common.data.message.RequestHeader;
import com.velbenex.framework.common.exception.AppException;
import com.velbenex.framework.common.exception.SysException;
import com.velbenex.framework.common.model.SysManufactureFieldMapping;
import com.velbenex.framework.common.model.SysManufactureServceMapping;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Title: CallGWUtil
 * </p>
 * <p>
 * <p>
 * Description: 调用网关接口工具类
 * </p>
 */

public class CallGWUtil {

    /**
     * 集成平台日志引用
     */
    static Logger logger = LoggerFactory.getLogger(CallGWUtil.class);
    /**
     * 缓存KEY前缀:dubbo配置
     */
    private static final String DUBBO_REFERENCE_CONFIG_PRE = "$reference_config_pre$";
    /**
     * 缓存KEY前缀:网关服务映射配置
     */
    private static final String CALL_GW_SERVICE_PRE = "$call_gw_service_pre$";
    /**
     * 缓存KEY前缀:网关服务映射、字段映射配置
     */
    private static final String CALL_GW_FIELD_PRE = "$call_gw_field_pre$";
    /**
     * 从spring获取SysManufactureFieldMappingMapper
     */
    private static SysManufactureFieldMappingMapper fiedMapper = (SysManufactureFieldMappingMapper) ApplicationContextUtil.getBean(SysManufactureFieldMappingMapper.class);
    /**
     * 从spring获取SysManufactureServceMappingMapper
     */
    private static SysManufactureServceMappingMapper servceMapper = (SysManufactureServceMappingMapper) ApplicationContextUtil.getBean(SysManufactureServceMappingMapper.class);

    /**
     * 调用网关服务前的处理
     *
     * @param gatewayServicecode  网关服务编码
     * @param pcid                pcid
     * @param cid                 cid
     * @param regionCode          地区
     * @param ext                 extend
     * @param body                body
     * @param softTerminalId 	软终端ID
     * @return 网关服务完全限定名
     * @throws Exception
     */
    private static String beforeCall(String gatewayServicecode, String pcid, String cid, String regionCode, String ext, HashMap<String, Object> body, String softTerminalId) throws Exception {

        SysManufactureServceMapping servceMapping = GetServiceMapping(gatewayServicecode, pcid, cid, regionCode, ext, softTerminalId);

        String manuFacture = servceMapping.getManufacture();

        String qualifiedName = servceMapping.getQualifiedName();

        if (StringUtil.isEmpty(manuFacture)) {
            throw new AppException("EICIPBS00041");
        }

        //设置companyAdpId默认值
        body.put("companyAdpId", manuFacture + "$" + gatewayServicecode);

        // The key ends in "1" for forward (request) rules, matching forward="1" below. afterCall
        // uses "2" for response rules, so the two lists are cached apart.
        List<SysManufactureFieldMapping> flist = (List<SysManufactureFieldMapping>) CacheUtil.getSysCahce(CALL_GW_FIELD_PRE + gatewayServicecode + manuFacture + "1");

        if (flist == null) {

            Map<String, Object> Filedparam = new HashMap<>();
            //网关服务编码
            Filedparam.put("servicecode", gatewayServicecode);
            //厂商标识
            Filedparam.put("manufacture", manuFacture);
            //正向调用
            Filedparam.put("forward", "1");
            //取出指定接口配置
            flist = fiedMapper.selectAll(Filedparam);

            // An empty list is returned before caching, so services without rules query the mapper
            // on every call.
            if (flist == null || flist.isEmpty()) {
                //如果没有字段映射，则直接返回服务完全限定名
                return qualifiedName;
            }

            CacheUtil.putSysCahce(CALL_GW_FIELD_PRE + gatewayServicecode + manuFacture + "1", flist);
        }

        for (SysManufactureFieldMapping fieldMapping : flist) {

            String mfName = fieldMapping.getManufactureFieldName();
            String mfValue = fieldMapping.getManufactureFieldValue();
            String fName = fieldMapping.getFieldName();
            // Concatenating with "" turns a null into the text "null". A missing body entry below
            // reads as empty and is not mapped.
            String fValue = fieldMapping.getFieldValue() + "";

            //入参keyb不能为空，同时value为空是不处理
            if (StringUtil.isEmpty(fName) && StringUtil.isEmpty(mfName)) {
                continue;
            }

            //如果入参字段为空，则直接使用厂商字段值替换，即入参字段key和value均被替换
            if (StringUtil.isEmpty(fName) && !StringUtil.isEmpty(mfName)) {
                // A rule with no request field name always writes its manufacture value, whatever
                // the body holds.
                body.put(mfName, mfValue);
            }

            //如果入参字段不为空，则判断入参字段值是否和请求字段值（转为String）一致，一致这进行替换
            //只替换value，key不变
            if (!StringUtil.isEmpty(fName) && !StringUtil.isEmpty(mfName)) {
                //入参字段值
                String value = Objects.toString(body.get(fName), "");
                //防止value为空的情况替换
                if ((!StringUtil.isEmpty(value)) && value.equals(fValue) && !StringUtil.isEmpty(mfValue)) {
                    // Only the mapped key is written and the request key is kept. For example, a
                    // rule type/"1" to bizType/"A" on body {type=1} adds bizType="A", since
                    // Integer 1 reads as "1". Rules run in list order, so a later rule for the
                    // same name wins.
                    body.put(mfName, mfValue);
                }
            }
        }
        //返回网关服务完全限定名
        return qualifiedName;
    }

    /**
     * 获得网关服务映射
     *
     * @param gatewayServicecode gatewayServicecode
     * @param pcid               pcid
     * @param cid                cid
     * @param regionCode         地区
     * @param extend             extend
     * @param softTerminalId 	    软终端ID
     * @return SysManufactureServceMapping
     * @throws AppException
     */
    private static SysManufactureServceMapping GetServiceMapping(String gatewayServicecode, String pcid, String cid,
    		String regionCode, String extend,String softTerminalId) throws AppException {
        // Arguments are joined with "$", and nulls read as "null". The checks below run only on a
        // cache miss.
        String cacheKey = CALL_GW_SERVICE_PRE + gatewayServicecode + "$" + cid + "$" + pcid + "$" + regionCode + "$" + extend + "$" + softTerminalId;
        SysManufactureServceMapping servceMapping = (SysManufactureServceMapping) CacheUtil.getSysCahce(cacheKey);

        if (servceMapping == null) {
            Map<String, Object> Serviceparam = new HashMap<>();

            if (StringUtil.isEmpty(gatewayServicecode)) {
                throw new AppException("EICIPBS00041");
            }
            // At least one of pcid, cid, regionCode or extend must be non-empty; softTerminalId
            // alone does not count.
            if (StringUtil.isEmpty(pcid) && StringUtil.isEmpty(cid) && StringUtil.isEmpty(regionCode) && StringUtil.isEmpty(extend)) {
                throw new AppException("EICIPBS00041");
            }

            Serviceparam.put("cid", cid);
            Serviceparam.put("pcid", pcid);
            Serviceparam.put("regionCode", regionCode);
            Serviceparam.put("ext", extend);
            Serviceparam.put("GATEWAY_SERVICECODE", gatewayServicecode);
            Serviceparam.put("softTerminalid", softTerminalId);
            //取出指定接口配置
            List<SysManufactureServceMapping> slist = servceMapper.selectAll(Serviceparam);

            if (slist == null || slist.size() == 0) {
                throw new AppException("EICIPBS00041");
            }

            // Only the first row is used, in whatever order the mapper returns.
            servceMapping = slist.get(0);

            CacheUtil.putSysCahce(cacheKey, servceMapping);
        }

        return servceMapping;
    }

    /**
     * 调用网关服务接口
     *
     * @param header     header
     * @param body       body
     * @param serviceCode 网关服务编码
     * @param pcid       pcid
     * @param cid        cid
     * @param regionCode 地区
     * @param ext        extend
     * @return java.util.HashMap<java.lang.String, java.lang.Object>
     * @throws Exception header
     */
    public static HashMap<String, Object> call(RequestHeader header, HashMap<String, Object> body,
                                 String serviceCode, String pcid, String cid, String regionCode, String ext) throws Exception {
        //返回参数
        HashMap<String, Object> resultBody = null;
        //版本号
        String version = header.getInterfaceVersion();
        //服务完全限定名
        String fullName = beforeCall(serviceCode, pcid, cid, regionCode, ext, body, header.getSoftTerminalId());
        //从缓存中取ReferenceConfig
        ReferenceConfig<?> reference = getReferenceConfig(serviceCode, version);
        // A cached reference skips the class load and bean lookups below.
        if (reference != null) {
            //存在，直接调用
            resultBody = invokeService(reference, serviceCode, header, body);
        } else {
            //不存在实例化ReferenceConfig，并缓存，然后调用
            Class<?> clazz = null;
            ApplicationConfig application = null;
            @SuppressWarnings("rawtypes")
            Map<String, ? extends RegistryConfig> registryTemp = null;
            try {
                // fullName comes from the service mapping and must name an interface class on this
                // classpath.
                clazz = Class.forName(fullName);

                // The application config is taken from the bean with id "systemId".
                application = (ApplicationConfig) ApplicationContextUtil.getBean("systemId");

                // Every RegistryConfig bean in the context becomes a registry of the new
                // reference.
                registryTemp = (Map<String, ? extends RegistryConfig>) ApplicationContextUtil.getBeansOfType(RegistryConfig.class);

                reference = setReferenceConfig(serviceCode, clazz, application, registryTemp, version);

                resultBody = invokeService(reference, serviceCode, header, body);
            } catch (Exception ev) {
                // A failure here is passed on to the caller.
                throw ev;
            }
        }
        //对第三方返回参数对照
        return afterCall(serviceCode, pcid, cid, regionCode, ext, resultBody, header.getSoftTerminalId());
    }

    /**
     * 调用网关服务接口后处理
     *
     * @param serviceCode    网关服务编码
     * @param pcid           pcid
     * @param cid            cid
     * @param regionCode     地区
     * @param extend         extend
     * @param body           网关服务返回的用户数据
     * @param softTerminalId 	软终端ID
     * @return java.util.HashMap<java.lang.String, java.lang.Object>
     * @throws AppException AppException
     */
    private static HashMap<String, Object> afterCall(String serviceCode, String pcid, String cid, String regionCode, String extend, HashMap<String, Object> body,
    		String softTerminalId) throws AppException {
        SysManufactureServceMapping servceMapping = GetServiceMapping(serviceCode, pcid, cid, regionCode, extend,softTerminalId);
        //厂商标识
        String manuFacture = servceMapping.getManufacture();
        //网关服务编号
        String GWCode = servceMapping.getGatewayServicecode();
        // Response rules are keyed by the gateway code stored in the mapping, with direction "2".
        List<SysManufactureFieldMapping> flist = (List<SysManufactureFieldMapping>) CacheUtil.getSysCahce(CALL_GW_FIELD_PRE + GWCode + manuFacture + "2");

        if (flist == null) {

            Map<String, Object> Filedparam = new HashMap<>();
            Filedparam.put("servicecode", GWCode);
            Filedparam.put("manufacture", manuFacture);
            //反向调用
            Filedparam.put("forward", "2");
            //取出指定接口配置
            flist = fiedMapper.selectAll(Filedparam);

            if (flist == null || flist.isEmpty()) {
                // With no response rules the body is returned as received, including null.
                return body;
            }

            CacheUtil.putSysCahce(CALL_GW_FIELD_PRE + GWCode + manuFacture + "2", flist);
        }

        for (SysManufactureFieldMapping fieldMapping : flist) {

            String mfName = fieldMapping.getManufactureFieldName();
            String mfValue = fieldMapping.getManufactureFieldValue();
            String fName = fieldMapping.getFieldName();
            String fValue = fieldMapping.getFieldValue() + "";

            //入参keyb不能为空，同时value为空是不处理
            if (StringUtil.isEmpty(fName) && StringUtil.isEmpty(mfName)) {
                continue;
            }

            //如果入参字段为空，则直接使用厂商字段值替换，即入参字段key和value均被替换
            if (StringUtil.isEmpty(fName) && !StringUtil.isEmpty(mfName)) {
                body.put(mfName, mfValue);
            }

            //如果入参字段不为空，则判断入参字段值是否和请求字段值（转为String）一致，一致这进行替换
            //只替换value，key不变
            if (!StringUtil.isEmpty(fName) && !StringUtil.isEmpty(mfName)) {
                //入参字段值
                String value = Objects.toString(body.get(fName), "");
                //防止value为空的情况替换
                if ((!StringUtil.isEmpty(value)) && value.equals(fValue) && !StringUtil.isEmpty(mfValue)) {
                    body.put(mfName, mfValue);
                }
            }
        }
        return body;
    }

    /**
     * 获取 ReferenceConfig
     *
     * @param serviceCode 服务编码
     * @param clazz       接口全限定名
     * @param application 应用信息
     * @param registryTemp   注册中心
     * @param version        版本号
     * @throws SysException 异常
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static <T> T setReferenceConfig(String serviceCode, Class<?> clazz, ApplicationConfig application, Map<String, ? extends RegistryConfig> registryTemp, String version) throws SysException {
        ReferenceConfig<T> reference = new ReferenceConfig<>();
        reference.setApplication(application);
        //注册多个注册中心
        List<RegistryConfig> registryList = new ArrayList<>(registryTemp.values());
        reference.setRegistries(registryList);
        //接口全限定名
        reference.setInterface(clazz);
        // A blank version or "1.0.0" leaves the reference unversioned. The cache key still
        // includes the text, for example serviceCode "QRY" with "1.0.0" gives
        // "$reference_config_pre$QRY1.0.0".
        if (!StringUtils.isBlank(version) && !"1.0.0".equals(version)) {
            reference.setVersion(version);
        }
        // The key is serviceCode + version, which is the same concatenation getReferenceConfig
        // looks up.
        ServiceReferenceContainer.setReferenceConfig(serviceCode + version, reference);
        return (T) reference;
    }

    /**
     * 获取 ReferenceConfig
     *
     * @param serviceCode 服务编码
     * @param version 版本
     * @throws SysException 异常
     */
    @SuppressWarnings({"unchecked"})
    private static <T> T getReferenceConfig(String serviceCode, String version) throws SysException {
        Object temp = ServiceReferenceContainer.getReferenceConfig(serviceCode, version);
        if (null != temp) {
            return (T) temp;
        }
        return null;
    }

    /**
     * 调用服务
     *
     * @param reference  reference
     * @param serviceCode netServiceCode
     * @param requeset   requeset
     * @return java.util.HashMap<java.lang.String, java.lang.Object>
     * @throws Exception Exception
     */
    @SuppressWarnings({"rawtypes"})
    private static HashMap<String, Object> invokeService(ReferenceConfig<?> reference, String serviceCode, RequestHeader header,
                                                         HashMap<String,
                                                                 Object> requeset) throws Exception {
        // get() builds the Dubbo proxy on first use and returns that proxy on later calls.
        Object invoker = reference.get();
        logger.debug("serviceCode-------callService,ReferenceConfig:" + invoker);
        HashMap reposeMap = null;
        try {
            // Methods are matched to serviceCode ignoring case and called with (header, request).
            // The try wraps the whole loop, so one failing invoke, or a result that is not a
            // HashMap, ends the search and is thrown to the caller.
            Method[] methods = invoker.getClass().getDeclaredMethods();
            for (Method method : methods) {
                String name = method.getName();
                if (name.equalsIgnoreCase(serviceCode)) {
                    Object temp = method.invoke(invoker, header, requeset);
                    //返回第一个非空结果
                    if (null != temp) {
                        reposeMap = (HashMap) temp;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            throw e;
        }
        return reposeMap;
    }

    /**
     * @ClassName: ServiceReferenceContainer
     * @Title: ServiceReferenceContainer.java
     */
    public static class ServiceReferenceContainer {

        /**
         * Dubbo reference 配置缓存key前缀
         */
        private static final String DUBBO_REFERENCE_CONFIG_PRE = "$reference_config_pre$";
        /**
         * ConcurrentHashMap
         */
        private static ConcurrentHashMap<String, ReferenceConfig> container;
        /**
         * lock
         */
        private static Object lock = new Object();

        /**
         * private no args constructor
         */
        private ServiceReferenceContainer() {
        }

        public static ConcurrentHashMap<String, ReferenceConfig> getReferenceContainer() {
            // The map is created at most once under the lock; later calls skip the synchronized
            // block.
            if (null == container) {
                synchronized (lock) {
                    if (null == container) {
                        container = new ConcurrentHashMap<String, ReferenceConfig>();
                    }
                }
            }
            return container;
        }

        /**
         * 添加缓存
         *
         * @param key       key
         * @param reference reference
         */
        public static void setReferenceConfig(String key, ReferenceConfig<?> reference) {
            // The prefix is added here and in getReferenceConfig, so callers pass only the bare
            // key.
            getReferenceContainer().put(DUBBO_REFERENCE_CONFIG_PRE + key, reference);
        }

        /**
         * Description: 获取缓存
         *
         */
        @SuppressWarnings({"rawtypes"})
        public static ReferenceConfig<?> getReferenceConfig(String serviceCode, String version) {
            return getReferenceContainer().get(DUBBO_REFERENCE_CONFIG_PRE + serviceCode + version);
        }
    }

}
