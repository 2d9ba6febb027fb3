package com.hubspot.content;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * Common response view over an HttpClient2 response.
 */
public class LinkedInHttpResponse implements HttpResponse3 {
    private final HttpResponse2 response;

    public LinkedInHttpResponse(HttpResponse2 response) {
        this.response = response;
    }

    @Override
    public boolean isSuccessful() {
        return response.isSuccess();
    }

    @Override
    public String getBody() {
        return response.getAsString();
    }

    @Override
    public int getCode() {
        return response.getStatusCode();
    }

    @Override
    public String getHeader(String header) {
        return response.getHeader(header);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new LinkedHashMap<>();
        Header[] all = response.getAllHeaders();
        if (all != null) {
            for (Header header : all) {
                headers.put(header.getName(), header.getValue());
            }
        }
        return headers;
    }
}
