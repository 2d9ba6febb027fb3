/*
 * Fixed tickets, each wrapping a TicketName built from its string, so an invalid name fails when
 * the enum class loads.
 */
package com.hubspot.content;

public enum TicketType implements Ticket {
  // mainly used for testing
  TEST_TICKET("test_plz_ignore"),
  PEOPLE("people"),
  LIST_PREVIEW("listpreview");

  private final TicketName ticketName;

  TicketType(final String name) {
    this.ticketName = new TicketName(name);
  }

  @Override
  public String getName() {
    return ticketName.getName();
  }

  @Override
  public TicketName toTicketName() {
    return ticketName;
  }
}
