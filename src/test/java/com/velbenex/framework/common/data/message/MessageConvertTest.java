/*
 * Packs a request and a response with the JSON and the XML converters and unpacks them again,
 * checking that header fields and body values come through. roundTrip holds the checks both
 * formats share. The JSON test adds how blank response values are handled, the XML test a body
 * type it refuses, and the last test packing without a header.
 */
package com.velbenex.framework.common.data.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.velbenex.framework.common.context.data.InvalidArgumentException;
import com.velbenex.framework.common.data.message.messageConvert.JsonConvert;
import com.velbenex.framework.common.data.message.messageConvert.MessageConvert;
import com.velbenex.framework.common.data.message.messageConvert.XmlConvert;
import com.velbenex.framework.common.model.SysPara;
import com.thoughtworks.xstream.security.ForbiddenClassException;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class MessageConvertTest {

	private Request request() {
		RequestHeader header = new RequestHeader();
		header.setServiceCode("QRY_USER");
		header.setCid("C001");
		Request request = new Request(header);
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("userId", "42");
		request.setRequestBody(body);
		return request;
	}

	private Response response() {
		Response response = new Response(new ResponseHeader());
		Map<String, Object> body = new HashMap<String, Object>();
		// The Chinese name checks that non-ASCII text survives each format; the empty value feeds
		// the JSON blank-value check.
		body.put("name", "张三");
		body.put("empty", "");
		response.setResponseBody(body);
		return response;
	}

	private void roundTrip(MessageConvert<String> convert) {
		// Pack output goes straight into unpack, so the test relies only on the two being inverse,
		// not on the wire format.
		Request request = (Request) convert.unPackRequest(convert.packRequest(request()), Request.class);
		RequestHeader header = (RequestHeader) request.getRequestHeader();
		assertEquals("QRY_USER", header.getServiceCode());
		assertEquals("C001", header.getCid());
		assertEquals("42", request.getRequestBody().get("userId"));

		Response response = (Response) convert.unpackResponse(convert.packResponse(response()), Response.class);
		// Exact class equality, so unpacking must produce a ResponseHeader itself, not a subclass.
		assertEquals(ResponseHeader.class, response.getResponseHeader().getClass());
		assertEquals("张三", response.getResponseBody().get("name"));
	}

	@Test
	public void jsonRequestAndResponseSurvive() {
		roundTrip(new JsonConvert());
		// JsonConvert drops blank values of the response
		Response response = (Response) new JsonConvert().unpackResponse(new JsonConvert().packResponse(response()), Response.class);
		// Of the two entries "name" and "empty", only "name" is left, giving size 1.
		assertEquals(1, response.getResponseBody().size());
	}

	@Test
	public void xmlRequestAndResponseSurvive() {
		roundTrip(new XmlConvert());
	}

	@Test(expected = ForbiddenClassException.class)
	public void xmlRefusesTypesOutsideTheMessage() {
		Request request = request();
		// SysPara is not one of the message classes, and the expected ForbiddenClassException
		// shows XML unpacking rejects it.
		request.getRequestBody().put("para", new SysPara());
		new XmlConvert().unPackRequest(new XmlConvert().packRequest(request), Request.class);
	}

	@Test
	public void missingHeaderIsRefused() {
		try {
			// The no-argument Request has no header, which packRequest must reject.
			new JsonConvert().packRequest(new Request());
			fail("InvalidArgumentException expected");
		} catch (InvalidArgumentException expected) {
		}
		Response response = response();
		response.setResponseHeader(null);
		try {
			new JsonConvert().packResponse(response);
			fail("InvalidArgumentException expected");
		} catch (InvalidArgumentException expected) {
		}
	}
}
