/*
 * Supplies the three singleton objects the CCU clients inject by name: an EdgeGrid signer, an
 * HttpClient2 and a Google HTTP request factory backed by the Apache transport. CcuV2Client and
 * CcuV3Client request each of them through the name constants declared here, so renaming a
 * constant changes which binding they receive.
 */
package com.hubspot.content;

import com.akamai.edgegrid.auth.EdgeGridV1Signer;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.apache.ApacheHttpTransport;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

import java.util.Collections;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AkamaiCcuModule extends ClassEqualityModule {

  private static final Logger LOG = LoggerFactory.getLogger(AkamaiCcuModule.class);
  private static final int MAX_BODY_SIZE = 128 * 1024; // 128 KB
  public static final String HTTP_TRANSPORT_NAME = "akamai.ccu.default.HttpTransport";
  public static final String HTTP_CLIENT_NAME = "akamai.ccu.default.http.client";
  public static final String REQUEST_SIGNER_NAME = "akamai.ccu.default.requestSigner";

  @Override
  protected void configure() {
  }

  @Provides
  @Singleton
  @Named(REQUEST_SIGNER_NAME)
  public EdgeGridV1Signer provideRequestSigner() {
    return new EdgeGridV1Signer(Collections.emptyList(), MAX_BODY_SIZE);
  }

  @Provides
  @Singleton
  @Named(HTTP_CLIENT_NAME)
  public HttpClient2 provideHttpClient() {
    return HttpClient2.builder("akamaiCcu").build();
  }

  @Provides
  @Singleton
  @Named(HTTP_TRANSPORT_NAME)
  public HttpRequestFactory provideHttpTransport() {
    return new ApacheHttpTransport().createRequestFactory();
  }
}
