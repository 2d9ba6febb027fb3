/*
 * Four access outcomes, declared from not permitted through to allowed.
 */
package com.hubspot.content;

public enum AccessStatus {

  NOT_PERMITTED,

  LOGIN_PREVENTED,

  DISABLED,

  ALLOWED;

}
