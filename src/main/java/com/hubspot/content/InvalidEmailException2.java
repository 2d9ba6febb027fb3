/*
 * Error whose message quotes the rejected input.
 */
package com.hubspot.content;

public class InvalidEmailException2 extends ErrorEntityException {
  public InvalidEmailException2(String value) {
    super(String.format("Invalid email address: '%s'", value));
  }
}
