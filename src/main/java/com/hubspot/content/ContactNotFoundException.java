/*
 * 404 exceptions for a contact lookup that found nothing, with one constructor per kind of lookup
 * key: email, a named property and its value, a vid, or a vid within a portal.
 */
package com.hubspot.content;

import static java.lang.String.format;

/**
 * Indicates that a contact cannot be located anywhere in the system
 */
public class ContactNotFoundException extends HttpStatusException {

  public ContactNotFoundException(String email) {
    super(404, format("Couldn't find a Contact with the email '%s'", email));
  }

  /**
   * The value is formatted with %s, so any object prints through its string form; 42 gives '42'
   * and null gives 'null'.
   */
  public ContactNotFoundException(String property, Object value) {
    super(404, format("Couldn't find a contact with the property '%s' value '%s'", property, value));
  }

  public ContactNotFoundException(Long vid) {
    super(404, format("Couldn't find a Contact with the vid '%s'", vid));
  }

  public ContactNotFoundException(Long vid, int portalId) {
    super(404, format("Couldn't find a Contact with the vid '%s' in portal '%s'", vid, portalId));
  }
}
