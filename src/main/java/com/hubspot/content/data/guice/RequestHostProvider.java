/*
 * Looks up the current HttpServletRequest from the injector on each call and returns its server
 * name in lower case.
 */
package com.hubspot.content.data.guice;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Singleton;

import javax.servlet.http.HttpServletRequest;

@Singleton
public class RequestHostProvider {

  private final Injector injector;


  @Inject
  public RequestHostProvider(Injector injector) {
    this.injector = injector;
  }

  public String getRequestHost(){
    try {
      HttpServletRequest request = injector.getInstance(HttpServletRequest.class);
      return request.getServerName().toLowerCase(); //host
    } catch (Exception exception){
    }
    // Reached when the lookup or getServerName throws, so callers get an empty string and never an
    // exception.
    return "";
  }
}
