package com.hubspot.content;

/**
 * Receives the result of an asynchronous HTTP request, if made via a callback.
 */
public interface ResponseCallback2 {
  /**
   * One of three outcomes of a request. The others are failed and cancelled.
   */
  void onResponse(HttpResponse2 response);

  void failed(Exception ex);

  void cancelled();
}
