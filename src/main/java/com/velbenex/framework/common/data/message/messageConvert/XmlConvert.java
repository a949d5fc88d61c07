package com.velbenex.framework.common.data.message.messageConvert;

import com.velbenex.framework.common.context.data.InvalidArgumentException;
import com.velbenex.framework.common.data.message.AbstractRequestMessage;
import com.velbenex.framework.common.data.message.AbstractResponseMessage;
import com.velbenex.framework.common.data.message.MessageHeader;
import com.thoughtworks.xstream.XStream;

public class XmlConvert implements MessageConvert<String> {



    @Override
    public String packResponse(AbstractResponseMessage message) throws InvalidArgumentException {
        XStream xstream = new XStream();
        String xml = xstream.toXML(message);
        return xml;
    }

    @Override
    public AbstractRequestMessage unPackRequest(String xmlStr, Class clazz) throws InvalidArgumentException {
        XStream xstream = new XStream();
        xstream.allowTypeHierarchy(AbstractRequestMessage.class);
        xstream.allowTypeHierarchy(MessageHeader.class);
        AbstractRequestMessage message = (AbstractRequestMessage) xstream.fromXML(xmlStr);
        return message;
    }

    @Override
    public AbstractResponseMessage unpackResponse(String msg, Class<?> clazz) throws InvalidArgumentException {
        XStream xstream = new XStream();
        xstream.allowTypeHierarchy(AbstractResponseMessage.class);
        xstream.allowTypeHierarchy(MessageHeader.class);
        AbstractResponseMessage message = (AbstractResponseMessage) xstream.fromXML(msg);
        return message;
    }

    @Override
    public String packRequest(AbstractRequestMessage message) throws InvalidArgumentException {
        XStream xstream = new XStream();
        String xml = xstream.toXML(message);
        return xml;
    }
}
