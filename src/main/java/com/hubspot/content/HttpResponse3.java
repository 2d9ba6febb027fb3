/*
 * Read-only view of an HTTP response: success flag, body, status code and headers.
 */
package com.hubspot.content;

import java.util.Map;

public interface HttpResponse3 {
    boolean isSuccessful();
    String getBody();
    int getCode();
    String getHeader(String header);
    Map<String, String> getHeaders();
}
