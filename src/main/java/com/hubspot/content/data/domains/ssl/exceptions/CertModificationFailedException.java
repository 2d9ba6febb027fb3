/*
 * Checked exception built from a message alone; any method throwing it must declare it.
 */
package com.hubspot.content.data.domains.ssl.exceptions;

public class CertModificationFailedException extends Exception {

  private static final long serialVersionUID = 4315748029400454952L;

  public CertModificationFailedException(String msg) {
    super(msg);
  }
}
