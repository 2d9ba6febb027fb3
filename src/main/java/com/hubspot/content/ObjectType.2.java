package com.hubspot.content;

/**
 * A container that encapsulates the various object types for the CRM.
 *
 */
public enum ObjectType {
  COMPANY,
  CONTACT,
  DEAL
}
