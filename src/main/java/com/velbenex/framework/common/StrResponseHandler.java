/*
 * HttpClient ResponseHandler that returns the body text, or throws HttpResponseException carrying
 * the status code and reason for a redirect or error status.
 */
package com.velbenex.framework.common;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

/**
 * The reply body as UTF-8 text; a status of 300 or more is an error.
 */
public class StrResponseHandler implements ResponseHandler<String> {

	@Override
	public String handleResponse(HttpResponse response) throws IOException {
		StatusLine status = response.getStatusLine();
		HttpEntity entity = response.getEntity();
		if (status.getStatusCode() >= 300) {
			// Consuming the body first releases the connection before the exception leaves.
			EntityUtils.consume(entity);
			throw new HttpResponseException(status.getStatusCode(), status.getReasonPhrase());
		}
		// UTF-8 applies only when the Content-Type names no charset; a reply with no entity gives
		// null.
		return entity == null ? null : EntityUtils.toString(entity, "UTF-8");
	}
}
