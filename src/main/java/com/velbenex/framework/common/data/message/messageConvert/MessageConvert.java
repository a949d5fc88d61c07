/*
 * Defines a two-way converter between message objects and a wire form of type T: the pack methods
 * turn a request or response into T, and the unpack methods rebuild one from T given a target
 * class. JsonConvert and XmlConvert both use String.
 */
package com.velbenex.framework.common.data.message.messageConvert;

import com.velbenex.framework.common.context.data.InvalidArgumentException;
import com.velbenex.framework.common.data.message.AbstractRequestMessage;
import com.velbenex.framework.common.data.message.AbstractResponseMessage;

/**
 * 消息转换接口
 * @param <T>
 */
public interface MessageConvert<T> {

    T packResponse(AbstractResponseMessage message) throws InvalidArgumentException;

    AbstractResponseMessage unpackResponse(T msg, Class<?> clazz) throws InvalidArgumentException;

    AbstractRequestMessage unPackRequest(T msg,  Class<?> clazz) throws InvalidArgumentException;

    T packRequest(AbstractRequestMessage message) throws InvalidArgumentException;

}
