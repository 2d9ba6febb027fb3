package com.hubspot.content;

/**
 * A container that encapsulates the various object types for the CRM.
 *
 * Names travel as error tokens and are read back with valueOf, so renaming a constant breaks
 * parsing.
 */
public enum ObjectType {
  DEAL,
  COMPANY,
  CONTACT,
  DYNAMIC_CONTACT_LIST,
  STATIC_CONTACT_LIST,
  PROPERTY,
  BLACKLISTED_DOMAIN
}
