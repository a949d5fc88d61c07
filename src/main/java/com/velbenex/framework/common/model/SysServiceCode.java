package com.velbenex.framework.common.model;

/**
 * 服务编码 SYS_SERVICE_CODE: named by SysServiceCodeDao only.
 */
public class SysServiceCode {

}
