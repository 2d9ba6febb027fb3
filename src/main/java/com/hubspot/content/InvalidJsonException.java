/*
 * Builds 400-status exceptions for bad JSON input. Jackson's source-location text is stripped from
 * messages, and the line and column from a parser exception's location are appended.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.JsonLocation;
import com.fasterxml.jackson.core.JsonProcessingException;

import org.apache.commons.lang.StringUtils;

public class InvalidJsonException extends HttpStatusException {
  public InvalidJsonException() {
    super(400, "Invalid JSON input");
  }
  
  public InvalidJsonException(String message) {
    super(400, String.format("Invalid JSON input: %s", stripSourceLocation(message)));
  }

  public InvalidJsonException(JsonProcessingException e) {  
    super(400, String.format("Invalid JSON input: %s", formatMessage(e.getMessage(), e.getLocation())), e);
  }
  
  private static String stripSourceLocation(String message) {
    // Cuts from the last trailing source note onward; a message without one is kept whole. The
    // regex then removes any inline source note.
    message = StringUtils.substringBeforeLast(message, "\n at [Source: ");
    return message.replaceAll("( starting)?( at|from) \\[Source: .*\\]", "");
  }
  
  private static String formatMessage(String message, JsonLocation location) {
    message = stripSourceLocation(message);
    
    return String.format("%s at line %s, column %s", message, location.getLineNr(), location.getColumnNr());
  }
}
