/*
 * Builds an EmailRequest proto from a Jackson JSON tree one field at a time, copying only what is
 * present and of the expected kind. Scalar fields are set only when the node is textual, and list
 * fields are appended element by element only when the node is an array; absent or wrongly typed
 * fields are left unset. The id object goes to EmailEventJsonParser, and headers and attributes go
 * to NameValueJsonParser. The id must be parsed first because the recipient fallback reads it.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.protobuf.ByteString;
import com.hubspot.content.EventProtos.Attachment;
import com.hubspot.content.ClickProtos.EmailRequest;
import com.ning.http.util.Base64;

/**
 * Helper class to decode the json representation of
 * {@link EmailRequest} instances.
 */
public class EmailMessageJsonParser {

    public static EmailRequest parseEmailMessage(JsonNode in) {
        EmailRequest.Builder messageBuilder = EmailRequest.newBuilder();

        // id sub object
        JsonNode idNode = in.get("id");
        if (idNode != null) {
            messageBuilder.setId(EmailEventJsonParser.parseEmailEvent(idNode));
        }

        JsonNode fromNode = in.get("from");
        if (fromNode != null && fromNode.isTextual()) {
            messageBuilder.setFrom(fromNode.textValue());
        }

        // Without a 'to' array, fall back to the id's 'to'.
        JsonNode toNode = in.get("to");
        if (toNode != null && toNode.isArray()) {

            for (JsonNode toElement : toNode) {
                // Elements are read with textValue, which is null for non-text elements such as
                // numbers, and a protobuf builder rejects null with an exception.
                messageBuilder.addTo(toElement.textValue());
            }

        } else {
            // Runs when 'to' is missing or is not an array, so such a message still gets one to
            // entry; when no id was given, this reads the builder's default id instead.
            messageBuilder.addTo(messageBuilder.getId().getTo());
        }

        JsonNode ccNode = in.get("cc");
        if (ccNode != null && ccNode.isArray()) {

            for (JsonNode ccElement : ccNode) {
                messageBuilder.addCc(ccElement.textValue());
            }

        }

        JsonNode bccNode = in.get("bcc");
        if (bccNode != null && bccNode.isArray()) {

            for (JsonNode bccElement : bccNode) {
                messageBuilder.addBcc(bccElement.textValue());
            }

        }

        // computedRcptTo is kept apart from to, cc and bcc; EmailMessageUtils.collectRecipients
        // uses it in their place when it is non-empty.
        JsonNode computedRcptToNode = in.get("computedRcptTo");
        if (computedRcptToNode != null && computedRcptToNode.isArray()) {
            for (JsonNode rcptToElement : computedRcptToNode) {
                messageBuilder.addComputedRcptTo(rcptToElement.textValue());
            }
        }

        JsonNode replyToNode = in.get("replyTo");
        if (replyToNode != null && replyToNode.isArray()) {

            for (JsonNode replyToElement : replyToNode) {
                messageBuilder.addReplyTo(replyToElement.textValue());
            }

        }

        JsonNode subjectNode = in.get("subject");
        if (subjectNode != null && subjectNode.isTextual()) {
            messageBuilder.setSubject(subjectNode.textValue());
        }

        JsonNode textNode = in.get("text");
        if (textNode != null && textNode.isTextual()) {
            messageBuilder.setText(textNode.textValue());
        }

        JsonNode htmlNode = in.get("html");
        if (htmlNode != null && htmlNode.isTextual()) {
            messageBuilder.setHtml(htmlNode.textValue());
        }

        // The JSON key is 'tag', but each element is appended to the tags list.
        JsonNode tagNode = in.get("tag");
        if (tagNode != null && tagNode.isArray()) {
            for (JsonNode tagElement : tagNode) {
                messageBuilder.addTags(tagElement.textValue());
            }

        }

        JsonNode unsubscribeUrlNode = in.get("unsubscribeUrl");
        if (unsubscribeUrlNode != null && unsubscribeUrlNode.isTextual()) {
            messageBuilder.setUnsubscribeUrl(unsubscribeUrlNode.textValue());
        }

        JsonNode headerNode = in.get("header");
        if (headerNode != null && headerNode.isArray()) {
            for (JsonNode headerElement : headerNode) {
                messageBuilder.addHeader(NameValueJsonParser.parseNameValue(headerElement));
            }

        }

        JsonNode attributeNode = in.get("attribute");
        if (attributeNode != null && attributeNode.isArray()) {
            for (JsonNode attributeElement: attributeNode) {
                messageBuilder.addAttribute(NameValueJsonParser.parseNameValue(attributeElement));
            }
        }

        JsonNode attachmentsNode = in.get("attachments");
        if (attachmentsNode != null && attachmentsNode.isArray()) {
            for (JsonNode attachmentElement : attachmentsNode) {
                Attachment.Builder
                        attachmentBuilder =
                        Attachment.newBuilder();

                // fileName and content are read without null checks, so an attachment lacking
                // either one makes the whole parse fail; content is Base64 text decoded into
                // bytes.
                attachmentBuilder.setFileName(attachmentElement.get("fileName").textValue());
                attachmentBuilder.setContent(ByteString.copyFrom(Base64.decode(attachmentElement.get("content").textValue())));

                // mimeType is optional and is left unset when the key is absent.
                if (attachmentElement.get("mimeType") != null) {
                    attachmentBuilder.setMimeType(attachmentElement.get("mimeType").textValue());
                }

                messageBuilder.addAttachment(attachmentBuilder);
            }
        }

        return messageBuilder.build();
    }

}
