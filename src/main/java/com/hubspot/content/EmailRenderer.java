/*
 * Contract for rendering an email either by id, optionally from buffered local content, or from a
 * supplied Email object. Both take buffer flags and a validation switch, and an empty Optional
 * means the render endpoint reported the email as not found.
 */
package com.hubspot.content;

import com.google.inject.ImplementedBy;
import com.hubspot.content.model.BufferMode;
import com.hubspot.content.model.Email;

import java.io.IOException;
import java.util.Optional;

@ImplementedBy(EmailRendererImpl.class)
public interface EmailRenderer {

    public Optional<EmailContentFields> renderEmailById(int portalId, long emailId, boolean isLocalContent,
                                                        BufferMode bufferMode, boolean isValidationMode) throws IOException;

    public Optional<EmailContentFields> renderEmail(int portalId, Email email, BufferMode bufferMode,
                                                    boolean isValidationMode) throws IOException;
}
