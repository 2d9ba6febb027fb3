package com.hubspot.content;

import com.hubspot.content.ClickProtos.ContactEmailRequest;
import com.hubspot.content.ClickProtos.EmailRequest;

/**
 * Turns a contact email request into the plain email request that the sender posts. The fields
 * that both messages hold are copied when set; the campaign, portal and timing fields of the
 * contact request have no place in the email request and are left out.
 */
public final class ContactEmailConverter {

  private ContactEmailConverter() {
  }

  public static EmailRequest convertToMessage(ContactEmailRequest contact) {
    return toMessageBuilder(contact).build();
  }

  public static EmailRequest.Builder toMessageBuilder(ContactEmailRequest contact) {
    EmailRequest.Builder builder = EmailRequest.newBuilder();
    if (contact.hasFrom()) {
      builder.setFrom(contact.getFrom());
    }
    if (contact.hasFromName()) {
      builder.setFromName(contact.getFromName());
    }
    if (contact.hasTo()) {
      builder.addTo(contact.getTo());
    }
    if (contact.hasReplyTo()) {
      builder.addReplyTo(contact.getReplyTo());
    }
    if (contact.hasSubject()) {
      builder.setSubject(contact.getSubject());
    }
    if (contact.hasText()) {
      builder.setText(contact.getText());
    }
    if (contact.hasHtml()) {
      builder.setHtml(contact.getHtml());
    }
    if (contact.hasPriority()) {
      builder.setPriority(contact.getPriority());
    }
    if (contact.hasMetadata()) {
      builder.setMetadata(contact.getMetadata());
    }
    builder.addAllCc(contact.getCcList());
    builder.addAllBcc(contact.getBccList());
    builder.addAllAttachment(contact.getAttachmentList());
    return builder;
  }
}
