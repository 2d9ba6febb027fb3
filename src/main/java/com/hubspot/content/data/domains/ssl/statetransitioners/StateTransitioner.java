/*
 * Single-method contract that each SSL request state handler implements to act on a request.
 */
package com.hubspot.content.data.domains.ssl.statetransitioners;

import com.hubspot.content.model.SslRequest;

public interface StateTransitioner {
  void transition(SslRequest sslRequest);
}
