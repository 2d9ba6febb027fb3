/*
 * Lists the mail transfer agents and converts each to and from the protobuf TransferAgentType.
 */
package com.hubspot.content;

public enum MailTransferAgent {
  SENDGRID, SPARKPOST, FRANKLIN;
  
  /**
   * Matches by constant name through valueOf, so both enums need identical names; a name missing
   * on the other side throws IllegalArgumentException.
   */
  public static MailTransferAgent fromTransferAgentType(EventProtos.EmailEvent.TransferAgentType transferAgentType) {
    return MailTransferAgent.valueOf(transferAgentType.name());
  }  

  public EventProtos.EmailEvent.TransferAgentType toTransferAgentType() {
    return EventProtos.EmailEvent.TransferAgentType.valueOf(name());
  }
}
