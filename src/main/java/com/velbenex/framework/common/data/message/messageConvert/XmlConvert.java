/*
 * Converts request and response messages to and from XML with XStream, creating a new XStream
 * instance on every call so no configuration is shared between calls. Packing serializes the whole
 * message object graph; unpacking takes the type to build from the XML itself and casts the result
 * to the abstract message type.
 */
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
        // With no aliases registered, the root element is the message's fully qualified class name
        // and nested elements follow field names, which is the form the unpack methods read back.
        return xstream.toXML(message);
    }

    @Override
    public AbstractRequestMessage unPackRequest(String xmlStr, Class clazz) throws InvalidArgumentException {
        XStream xstream = new XStream();
        // allowTypeHierarchy registers request message classes and header classes, including their
        // subtypes, as types permitted for deserialization before fromXML runs.
        xstream.allowTypeHierarchy(AbstractRequestMessage.class);
        xstream.allowTypeHierarchy(MessageHeader.class);
        return (AbstractRequestMessage) xstream.fromXML(xmlStr);
    }

    @Override
    public AbstractResponseMessage unpackResponse(String msg, Class<?> clazz) throws InvalidArgumentException {
        XStream xstream = new XStream();
        // The same permission is set for the response side, with response message classes in place
        // of request ones.
        xstream.allowTypeHierarchy(AbstractResponseMessage.class);
        xstream.allowTypeHierarchy(MessageHeader.class);
        return (AbstractResponseMessage) xstream.fromXML(msg);
    }

    @Override
    public String packRequest(AbstractRequestMessage message) throws InvalidArgumentException {
        XStream xstream = new XStream();
        return xstream.toXML(message);
    }
}
