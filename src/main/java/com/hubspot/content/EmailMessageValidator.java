/*
 * Checks that an EmailRequest and its id event carry what sending needs. Each condition and its
 * message go to checkArgument or checkCondition, and the method returns true once every check has
 * been made. validateEmailMessage runs the checks in this order: id present, portal and app ids,
 * sendId, no emailAccount, a body, then each attachment.
 */
package com.hubspot.content;

import static com.hubspot.content.EmailArgumentException.checkArgument;
import static com.hubspot.content.EmailArgumentException.checkCondition;
import static com.hubspot.content.EmailMessageUtils.isDeliverable;

import com.google.common.base.Strings;
import com.hubspot.content.EventProtos.Attachment;
import com.hubspot.content.ClickProtos.EmailRequest;
import com.hubspot.content.EventProtos.EmailEvent;

public class EmailMessageValidator {

    public static boolean validateAuthenticatedMessage(int portalId, EmailEvent message) {
        checkArgument(message.getPortalId() > 0, "Missing required 'portalId' parameter");
        // The portal match uses the separate PORTAL_AUTHENTICATION_FAILURE result rather than a
        // plain argument check.
        checkCondition(portalId == message.getPortalId(), SendResult.PORTAL_AUTHENTICATION_FAILURE,
                       "Invalid 'portalId' found in message. It does not match authenticated portal.");

        // A subscriptionId is demanded only for events that isDeliverable accepts.
        if (isDeliverable(message)) {
            checkArgument(message.getSubscriptionId() > 0, "Missing required valid 'subscriptionId' parameter");
        }

        checkArgument(message.getAppId() > 0, "Missing required valid 'appId' parameter");
        return true;
    }

    public static boolean validatePortalEmail(EmailRequest portalEmail) {
        checkArgument(portalEmail.hasId(), "EmailMessage must have an EmailId");
        checkArgument(portalEmail.getId().hasPortalId(), "EmailMessage must have an EmailId with a portalId");
        // The portal id passed on is the message's own, so the match check compares it with
        // itself.
        return validateEmailMessage(portalEmail.getId().getPortalId(), portalEmail);
    }

    public static boolean validateRecipient(EmailEvent message) {
        checkArgument(message.hasTo(), "Missing required 'to' parameter");
        return true;
    }

    public static boolean validateRecipients(EmailRequest message) {
        // Without a computed recipient list, the message must have exactly one to address; with
        // such a list, to is not checked, but the id event still needs its own to.
        if (message.getComputedRcptToList().isEmpty()) {
            checkArgument(!message.getToList().isEmpty(), "Missing required 'to' parameter");
            checkArgument(message.getToList().size() == 1, "Message can only have one 'to' without a computed rcpt to list.");
        }

        return validateRecipient(message.getId());
    }

    public static boolean validateEmailMessage(int portalId, EmailRequest message) {
        checkArgument(message.hasId(), "EmailMessage must have an EmailId");

        validateAuthenticatedMessage(portalId, message.getId());

        checkArgument(message.getId().hasSendId() && !Strings.isNullOrEmpty(message.getId().getSendId()), "Missing required 'sendId' parameter.");
        // The sendId must also pass MemcachedUtils.isValidKey, and the error message names the
        // limits it enforces.
        checkArgument(MemcachedUtils.isValidKey(message.getId().getSendId()), "'sendId' must be less than 250 characters and not contain control characters: '%s'", message.getId().getSendId());

        checkArgument(!message.getId().hasEmailAccount(), "The emailAccount field must not be set.");

        checkArgument(!Strings.isNullOrEmpty(message.getHtml()) || !Strings.isNullOrEmpty(message.getText()), "Missing at least one required body: 'html' or 'text'");

        int attachmentIndex = 0;

        for (Attachment attachment : message.getAttachmentList()) {
            // A missing file name is reported by position because there is no name to show, while
            // the content check can name the file.
            checkArgument(!Strings.isNullOrEmpty(attachment.getFileName()), "Attachment %s missing valid fileName", attachmentIndex);

            checkArgument(attachment.hasContent(), "Attachment '%s' missing content", attachment.getFileName());
            attachmentIndex++;
        }

        return true;
    }

}
