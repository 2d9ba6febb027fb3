package com.hubspot.content;

import com.sun.mail.smtp.SMTPMessage;

import javax.mail.Address;
import javax.mail.MessagingException;
import javax.mail.Session;

/**
 * Subclasses of {@code AddressedMessage} represent a {@link javax.mail.internet.MimeMessage} that can be addressed
 */
public abstract class AddressedMessage extends SMTPMessage {
    /**
     * The session is passed unchanged to SMTPMessage. Subclasses supply the recipients through
     * getRecipientAddresses.
     */
    public AddressedMessage(Session session) {
        super(session);
    }

    /**
     * Get the recipients for a message
     * @return An array of the recipients for the message
     * @throws javax.mail.MessagingException
     */
    public abstract Address[] getRecipientAddresses() throws MessagingException;
}
