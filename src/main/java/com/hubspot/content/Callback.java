package com.hubspot.content;

/**
 * Receives the result of an asynchronous call.
 */
public interface Callback<ParameterType> {
  void run(ParameterType parameter);
}
