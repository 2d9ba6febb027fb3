/*
 * Placeholder for actions of type UNKNOWN; it carries only the base id and order, and group
 * building skips it.
 */
package com.hubspot.content;

public class UnknownAction extends Action {

  public UnknownAction() {
    super();
  }

}
