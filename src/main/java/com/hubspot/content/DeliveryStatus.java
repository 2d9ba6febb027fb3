/*
 * Adapts a stored email message and its delivery reply into a match request: status, response
 * text, recipients, senders, outbound IP and location are each derived from those two objects.
 * Nothing is cached, so every getter call recomputes its value from the stored message and reply.
 */
package com.hubspot.content;

import com.google.twenty.common.base.Objects;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Optional;

public class DeliveryStatus implements ResponseMatchRequestValue {

    private final EmailDelivery.EmailMessage message;
    private final EmailDelivery.DeliveryReply postfixReply;

    public DeliveryStatus(EmailDelivery.EmailMessage message,
        EmailDelivery.DeliveryReply postfixReply) {
        this.message = message;
        this.postfixReply = postfixReply;
    }

    @Override
    public String getStatus() {
        // The numeric reply code is turned into text, so a code of 550 becomes "550".
        return String.valueOf(postfixReply.getCode());
    }

    @Override
    public String getResponse() {
        return KeywordHashing.joinWithCommonPrefix(postfixReply.getLinesList());
    }

    @Override
    public Collection<String> getRecipients() {
        // a recipient named in the reply takes precedence over the message's recipient list
        if (postfixReply.hasRecipient()) {
            return Collections.singletonList(postfixReply.getRecipient());
        }

        return message.getRecipientsList();
    }

    @Override
    public Collection<String> getSenders() {
        // Both addresses are always returned in from-then-sender order, even when they are the
        // same.
        return Arrays.asList(message.getFromAddress(), message.getSenderAddress());
    }

    @Override
    public Optional<String> getOutboundIpAddress() {
        if (message.hasOutboundIp()) {
            // The stored IP is converted to an InetAddress and returned in its textual form.
            return Optional.of(IpAddresses.toInetAddress(message.getOutboundIp()).getHostAddress());
        }
        return Optional.empty();
    }

    @Override
    public Optional<EmailDelivery.DeliveryDetails.DeliveryLocation> getLocation() {
        if (postfixReply.hasLocation()) {
            return Optional.of(postfixReply.getLocation());
        }

        return Optional.empty();
    }

    @Override
    public String toString() {
        // Each field comes from its getter, so the output shows the same derived values that
        // callers see.
        return Objects.toStringHelper(this)
            .add("status", getStatus())
            .add("response", getResponse())
            .add("recipients", getRecipients())
            .add("senders", getSenders())
            .add("outboundIpAddress", getOutboundIpAddress())
            .add("location", getLocation())
            .toString();
    }

}
