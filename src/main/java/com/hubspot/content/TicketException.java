/*
 * An ImportException that carries only a message.
 */
package com.hubspot.content;

public class TicketException extends ImportException {
  public TicketException(String message) {
    super(message);
  }
}
