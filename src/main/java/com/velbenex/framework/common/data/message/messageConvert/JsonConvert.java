/*
 * Converts request and response messages to and from JSON with fastjson, wrapping each serialized
 * message in one outer member named "request" or "response". Packing checks that the header is
 * present before serializing; unpacking reads that outer member and parses its content into the
 * given class, cast to the abstract message type. packResponse also prunes empty entries from the
 * response body first.
 */
package com.velbenex.framework.common.data.message.messageConvert;

import com.alibaba.fastjson.JSONObject;
import com.velbenex.framework.common.context.data.InvalidArgumentException;
import com.velbenex.framework.common.data.message.AbstractRequestMessage;
import com.velbenex.framework.common.data.message.AbstractResponseMessage;
import com.velbenex.framework.common.data.message.MessageHeader;

import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class JsonConvert implements MessageConvert<String>{


    @Override
    public String packResponse(AbstractResponseMessage message) throws InvalidArgumentException {
        //删除响应结果里，空value的项
        Map<String, Object> resultMap = message.getResponseBody();
        // Removal goes through the iterator so the key set can shrink while it is walked. An entry
        // is dropped when its value as a string is blank or the text "null": a null value becomes
        // "null" through String.valueOf and is removed, "" and "  " are removed, while 0 or false
        // stay.
        Iterator<String> keys = resultMap.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            if (StringUtils.isBlank(String.valueOf(resultMap.get(key))) || "null".equals(String.valueOf(resultMap.get(key)))) {
                keys.remove();
                resultMap.remove(key);
            }
        }
        message.setResponseBody(resultMap);
        MessageHeader header = message.getResponseHeader();
        // The header is checked only after pruning, so a message rejected here still has its body
        // modified.
        if(header == null){
            throw new InvalidArgumentException("报文头信息不能为空");
        }
        // toJSON builds the JSON tree from the message's getters, so header and body appear as
        // responseHeader and responseBody, and the result is placed inside a literal outer object
        // under "response".
        String jsonStr = JSONObject.toJSON(message).toString();
        return "{\"response\": "+jsonStr+"}";
    }

    @Override
    public AbstractRequestMessage unPackRequest(String jsonStr, Class clazz) throws InvalidArgumentException {
        // The input must be a JSON object with a "request" member; that member is turned back into
        // text and parsed again as clazz, so {"request": {...}} yields the object built from the
        // inner {...}.
        JSONObject obj = JSONObject.parseObject(jsonStr);
        String str = obj.get("request").toString();
        return (AbstractRequestMessage) JSONObject.parseObject(str,clazz);
    }

    @Override
    public AbstractResponseMessage unpackResponse(String jsonStr, Class clazz) throws InvalidArgumentException {
        // Mirrors unPackRequest, reading the outer "response" member instead.
        JSONObject obj = JSONObject.parseObject(jsonStr);
        String str = obj.get("response").toString();
        return (AbstractResponseMessage) JSONObject.parseObject(str,clazz);
    }

    @Override
    public String packRequest(AbstractRequestMessage message) throws InvalidArgumentException {
        MessageHeader header = message.getRequestHeader();
        if(header == null){
            throw new InvalidArgumentException("报文头信息不能为空");
        }
        // Unlike packResponse, the request body is serialized as is, with no removal of empty
        // values.
        String jsonStr = JSONObject.toJSONString(message);
        return "{\"request\": "+jsonStr+"}";
    }
}
