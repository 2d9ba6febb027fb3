/*
 * Lists the four matcher kinds that a ProtectorMatcherRequest must carry as its
 * protectorMatcherType.
 */
package com.hubspot.content;

public enum ProtectorMatcherType {
  BARRACUDA_INBOUND_ATTACHMENT,
  BARRACUDA_INBOUND_EMAIL_BODY,
  SORBS_RESPONSE,
  MIMECAST_RESPONSE,
}
