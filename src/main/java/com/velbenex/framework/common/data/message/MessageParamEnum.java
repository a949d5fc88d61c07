/*
 * Lists the parameter names carried in interface messages, in declaration order. getValues builds
 * a new list of strings, one per constant, using toString, which is not overridden here and so
 * yields each constant's name, so serviceCode becomes the string "serviceCode" and the list starts
 * with it.
 */
package com.velbenex.framework.common.data.message;

import java.util.ArrayList;
import java.util.List;

public enum MessageParamEnum {
    serviceCode,   //接口服务码
    transCode,     //接口交易码
    transType,     //接口交易类型
    companyID,     //接口参数
    cid,           //接口参数
    companyName,   //接口参数
    softTerminalVersion, //接口参数
    interfaceVersion,    //接口参数
    softTerminalId, //接口参数
    deviceOs,       //接口参数
    deviceOsVersion,  //接口参数
    productId,        //接口参数
    deviceId,       //接口参数
    conversationId,
    accessToken,  //接口参数
    systemDate;   //接口参数


    public static List<String> getValues(){
        MessageParamEnum[] params = MessageParamEnum.values();
        List<String> paramList = new ArrayList<String>();
        for (MessageParamEnum param : params) {
            paramList.add(param.toString());
        }
        return paramList;
    }
}
