/*
 * Retry policy that inspects server-error responses before the default retry decision is made,
 * raising an exception when the JSON body names an error type.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.JsonNode;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AnalyticsResponseValidator extends DefaultRetryPolicy {

  private static final Logger LOG = LoggerFactory.getLogger(AnalyticsResponseValidator.class);

  /**
   * Throws for server errors whose body declares a type;
   * otherwise defers to the default retry decision.
   */
  @Override
  public boolean shouldRetryResponse(HttpRequest2 request, HttpResponse2 response) {
    if (response.isServerError()){
      try{
        // Reading the body can fail on non-JSON content, and the catch below handles that failure.
        JsonNode node = response.getAsJsonNode();
        if (node.has("type")){
           // The code is always 500 here, whatever the actual 5xx status was, and the type text
           // becomes the body.
           throw new AnalyticsClientException(500, node.get("type").asText());
        }
      } catch (AnalyticsClientException e){
        // This must come before the Throwable catch; otherwise the exception thrown just above
        // would be caught, logged and swallowed.
        throw e;
      } catch (Throwable t){
        // Parse failures are only logged, and the method then goes on to the default retry
        // decision.
        LOG.error("Error parsing response", t);
      }
    }
    return super.shouldRetryResponse(request, response);
  }
}
