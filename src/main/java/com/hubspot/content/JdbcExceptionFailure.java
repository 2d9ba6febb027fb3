/*
 * A JDBC failure that makes a matching data source call throw an unchecked RuntimeException while
 * its window is open. failOnMatch does not catch it, so it reaches the caller.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS)
public class JdbcExceptionFailure extends JdbcFailure {

  @JsonCreator
  public JdbcExceptionFailure(@JsonProperty("host") String host, @JsonProperty("startTsMillis") long startMillis,
      @JsonProperty("endTsMillis") long endMillis) {
    super(host, startMillis, endMillis);
  }

  @Override
  public void fail() {
    throw new RuntimeException("Forced exception in hystrix jdbc");
  }
}
