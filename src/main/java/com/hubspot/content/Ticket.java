/*
 * A named ticket; toTicketName gives its TicketName form and is left out of JSON.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;

public interface Ticket {

  String getName();

  @JsonIgnore
  TicketName toTicketName();
}
