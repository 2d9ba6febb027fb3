/*
 * Hook for adjusting an SSLSocket before use; NOOP leaves the socket untouched.
 */
package com.hubspot.content;

import javax.net.ssl.SSLSocket;

public interface SocketConfigurer {
  public static final SocketConfigurer NOOP = new SocketConfigurer() {
    @Override
    public void configure(SSLSocket socket) {
    }
  };
  
  void configure(SSLSocket socket);
}
