/*
 * Deprecated subclass of UnauthorizedException that supplies "unauthorized request" as its default
 * message.
 */
package com.hubspot.content;

@Deprecated
public class UnauthorizedException2 extends UnauthorizedException {

  public UnauthorizedException2() {
    this("unauthorized request");
  }

  public UnauthorizedException2(String message) {
    super(message);
  }

}
