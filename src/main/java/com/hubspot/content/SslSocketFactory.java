/*
 * Chooses its SSL context and hostname verifier once, from config.isAcceptAllSsl, for both the
 * parent class and a delegate socket factory. A per-thread flag picks the socket path. By default
 * the parent creates the socket. After disableDefault on a thread, that thread gets a delegate
 * socket whose timeout is set and which passes through the SocketConfigurer. Both contexts are
 * static and built when the class loads.
 */
package com.hubspot.content;

import com.google.common.base.Throwables;

import java.io.IOException;
import java.net.Socket;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.conn.ssl.AllowAllHostnameVerifier;
import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLContextBuilder;
import org.apache.http.conn.ssl.SSLContexts;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.protocol.HttpContext;

public class SslSocketFactory extends SSLConnectionSocketFactory {
  /**
   * Each thread starts on the parent's path, and toggling the flag affects only the calling
   * thread.
   */
  private static final ThreadLocal<Boolean> defaultFlag = new ThreadLocal<Boolean>() {
    @Override
    protected Boolean initialValue() {
      return true;
    }
  };
  
  private static final SSLContext plainContext = SSLContexts.createDefault();
  private static final SSLContext trustAllContext = createTrustAllContext();
  
  private final SSLSocketFactory delegateFactory;
  private final SocketConfigurer socketConfigurer;
  private final HttpClientConfig config;

  public SslSocketFactory(HttpClientConfig config, SocketConfigurer socketConfigurer) {
    super(selectContext(config.isAcceptAllSsl()), selectVerifier(config.isAcceptAllSsl()));
    // Uses the same context chosen for the parent, so both socket paths share trust settings.
    this.delegateFactory = selectContext(config.isAcceptAllSsl()).getSocketFactory();
    this.socketConfigurer = socketConfigurer;
    this.config = config;
  }
  
  @Override
  public Socket createSocket(HttpContext context) throws IOException {
    if (isUsingDefault()) {
      return super.createSocket(context);
    } else {
      SSLSocket socket = (SSLSocket) delegateFactory.createSocket();
      prepareSocket(socket);
      return socket;
    }
  }
  
  protected void prepareSocket(SSLSocket socket) throws IOException {
    // The configured connect timeout becomes the socket's read timeout before the configurer runs.
    socket.setSoTimeout(config.getConnectTimeoutMillis());
    socketConfigurer.configure(socket);
  }
  
  public boolean isUsingDefault() {
    return defaultFlag.get().booleanValue();
  }
    
  public void enableDefault() {
    defaultFlag.set(true);
  }
    
  public void disableDefault() {
    defaultFlag.set(false);
  }
  
  private static SSLContext selectContext(boolean trustAll) {
    return trustAll ? trustAllContext : plainContext;
  }
  
  private static X509HostnameVerifier selectVerifier(boolean trustAll) {
    return trustAll ? (X509HostnameVerifier) new AllowAllHostnameVerifier() : new BrowserCompatHostnameVerifier();
  }
  
  private static SSLContext createTrustAllContext() {
    try {
      SSLContextBuilder builder = SSLContexts.custom();
      
      // With no keystore given, trust decisions come from TrustAllStrategy, which returns true for
      // every chain.
      builder.loadTrustMaterial(null, new TrustAllStrategy());
      
      return builder.build();
    } catch (GeneralSecurityException gse) {
      // Throwables.propagate rethrows the checked failure unchecked, here during static
      // initialization.
      throw Throwables.propagate(gse);
    }
  }
}
