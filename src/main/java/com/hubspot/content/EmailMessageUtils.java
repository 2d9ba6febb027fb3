/*
 * Static helpers over EmailEvent and EmailRequest protos: they build a Message-ID header, decide
 * deliverability, stamp a missing identity and gather recipients.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableSet;
import com.hubspot.content.ClickProtos.EmailRequest;
import com.hubspot.content.EventProtos.EmailEvent;
import com.hubspot.content.EventProtos.EmailEvent;
import com.hubspot.content.EventProtos.OptionalString;

import java.util.UUID;

public class EmailMessageUtils {

    private EmailMessageUtils() {
    }

    public static String messageIdHeader(EmailEvent record) {
        return "<" + record.getCreated() + "." + record.getId() + "@smtp.example>";
    }

    public static boolean isDeliverable(EmailEvent email) {
        // subscriptionRequired, when set, decides alone; otherwise a transactional event is not
        // deliverable, and an event with neither flag is deliverable.
        if (email.hasSubscriptionRequired()) {
            return email.getSubscriptionRequired();
        } else if (email.hasTransactional()) {
            return !email.getTransactional();
        } else {
            return true;
        }
    }

    public static boolean isMessageDeliverable(EmailRequest email) {
        // A transactional flag on the request overrides the flags on its id event.
        if (email.hasTransactional()) {
            return !email.getTransactional();
        } else {
            return isDeliverable(email.getId());
        }
    }

    public static void ensureRecipientId(EmailRequest.Builder message) {
        // If either id or created is missing, both are regenerated, so an existing id is replaced
        // whenever created is absent.
        if (!message.getId().hasId() || !message.getId().hasCreated()) {
            fillEventIdentity(message.getIdBuilder());
        }
    }

    public static void fillEventIdentity(EmailEvent.Builder email) {
        email.setId(UUID.randomUUID().toString());
        email.setCreated(System.currentTimeMillis());
    }

    public static Optional<String> toOptional(OptionalString optionalString) {
        if (optionalString.hasValue()) {
            return Optional.of(optionalString.getValue());
        } else {
            return Optional.absent();
        }
    }

    public static ImmutableSet<String> collectRecipients(EmailRequest email) {
        ImmutableSet.Builder<String> builder = ImmutableSet.builder();

        // A non-empty computedRcptTo list replaces to, cc and bcc entirely; the set drops
        // duplicates and keeps first-insertion order, so the first to address leads.
        if (email.getComputedRcptToList().isEmpty()) {
            builder.addAll(email.getToList());
            builder.addAll(email.getCcList());
            builder.addAll(email.getBccList());
        } else {
            builder.addAll(email.getComputedRcptToList());
        }

        return builder.build();
    }

    public static String firstRecipient(EmailRequest email) {
        ImmutableSet<String> recipients = collectRecipients(email);
        // Throws IllegalArgumentException naming the id when the set is empty.
        Preconditions.checkArgument(!recipients.isEmpty(),
                "EmailMessage has no recipients: %s",
                email.getId());

        return recipients.iterator().next();
    }

}
