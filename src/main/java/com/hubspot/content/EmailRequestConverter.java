/*
 * Converts between the flat ContactEmailRequest protobuf and the EmailRequest message, which
 * splits the same data into message fields and a nested EmailEvent id. Scalar fields are copied
 * only when their has-check is true, so unset fields stay unset instead of carrying default
 * values, and repeated fields are appended whole. The two directions do not copy the same set:
 * toMessageBuilder carries category, replyTo and priority, which convertFromMessage never reads
 * back.
 */
package com.hubspot.content;

import com.google.common.base.Function;
import com.google.common.collect.Lists;

import java.util.List;

import javax.annotation.Nullable;

public class EmailRequestConverter {

	private EmailRequestConverter() {

	}

	/**
	 * Delegates to toMessageBuilder and builds at once; call toMessageBuilder directly when fields
	 * must be changed before building.
	 */
	public static ClickProtos.EmailRequest convertToMessage(ClickProtos.ContactEmailRequest req) {
		return toMessageBuilder(req).build();
	}

	public static ClickProtos.ContactEmailRequest convertFromMessage(ClickProtos.EmailRequest emailRequest) {
		ClickProtos.ContactEmailRequest.Builder emailReqBuilder = ClickProtos.ContactEmailRequest.newBuilder();

		// Every event-level field lives inside the id, so a request without an id yields a result
		// with none of them set.
		if (emailRequest.hasId()) {
			EventProtos.EmailEvent emailEvent = emailRequest.getId();
			if (emailEvent.hasPortalId())
				emailReqBuilder.setPortalId(emailEvent.getPortalId());
			if (emailEvent.hasAppId())
				emailReqBuilder.setAppId(emailEvent.getAppId());
			if (emailEvent.hasEmailCampaignId())
				emailReqBuilder.setEmailCampaignId(emailEvent.getEmailCampaignId());
			if (emailEvent.hasEmailId())
				emailReqBuilder.setEmailId(emailEvent.getEmailId());
			if (emailEvent.hasSendId())
				emailReqBuilder.setSendId(emailEvent.getSendId());
			if (emailEvent.hasCreatedTimestamp())
				emailReqBuilder.setCreatedTimestamp(emailEvent.getCreatedTimestamp());
			if (emailEvent.hasMessageType())
				emailReqBuilder.setMessageType(emailEvent.getMessageType());
			if (emailEvent.hasTest())
				emailReqBuilder.setTest(emailEvent.getTest());
			if (emailEvent.hasSentTimestamp())
				emailReqBuilder.setSentTimestamp(emailEvent.getSentTimestamp());
			// The recipient comes from the event's to field, not from the request's repeated to
			// list.
			if (emailEvent.hasTo())
				emailReqBuilder.setTo(emailEvent.getTo());
			if (emailEvent.hasTransferAgentType())
				emailReqBuilder.setTransferAgentType(emailEvent.getTransferAgentType());
		}
		if (emailRequest.hasFrom())
			emailReqBuilder.setFrom(emailRequest.getFrom());
		if (emailRequest.hasSubject())
			emailReqBuilder.setSubject(emailRequest.getSubject());
		if (emailRequest.hasText())
			emailReqBuilder.setText(emailRequest.getText());
		if (emailRequest.hasHtml())
			emailReqBuilder.setHtml(emailRequest.getHtml());
		if (emailRequest.hasFromName())
			emailReqBuilder.setFromName(emailRequest.getFromName());
		if (emailRequest.hasMetadata())
			emailReqBuilder.setMetadata(emailRequest.getMetadata());
		// Field names differ in number between the two types: here they are attributes and
		// headers, while on EmailRequest they are attribute and header. An empty list adds
		// nothing.
		emailReqBuilder.addAllCc(emailRequest.getCcList());
		emailReqBuilder.addAllBcc(emailRequest.getBccList());
		emailReqBuilder.addAllAttachment(emailRequest.getAttachmentList());
		emailReqBuilder.addAllAttributes(emailRequest.getAttributeList());
		emailReqBuilder.addAllHeaders(emailRequest.getHeaderList());

		return emailReqBuilder.build();
	}

	/**
	 * Returns the builder unbuilt so callers can still add or change fields; event fields collect
	 * in a separate builder that is attached at the very end.
	 */
	public static ClickProtos.EmailRequest.Builder toMessageBuilder(ClickProtos.ContactEmailRequest req) {
		EventProtos.EmailEvent.Builder emailEventBuilder = EventProtos.EmailEvent.newBuilder();
		ClickProtos.EmailRequest.Builder emailReqBuilder = ClickProtos.EmailRequest.newBuilder();

		if (req.hasFrom())
			emailReqBuilder.setFrom(req.getFrom());
		if (req.hasTo()) {
			// The single recipient goes both into the request's repeated to list and into the
			// event's to field.
			emailReqBuilder.addTo(req.getTo());
			emailEventBuilder.setTo(req.getTo());
		}
		if (req.hasSubject())
			emailReqBuilder.setSubject(req.getSubject());
		if (req.hasText())
			emailReqBuilder.setText(req.getText());
		if (req.hasHtml())
			emailReqBuilder.setHtml(req.getHtml());
		if (req.hasPortalId())
			emailEventBuilder.setPortalId(req.getPortalId());
		if (req.hasAppId())
			emailEventBuilder.setAppId(req.getAppId());
		if (req.hasCreatedTimestamp())
			emailEventBuilder.setCreatedTimestamp(req.getCreatedTimestamp());
		if (req.hasSentTimestamp())
			emailEventBuilder.setSentTimestamp(req.getSentTimestamp());
		if (req.hasEmailCampaignId())
			emailEventBuilder.setEmailCampaignId(req.getEmailCampaignId());
		if (req.hasEmailId())
			emailEventBuilder.setEmailId(req.getEmailId());
		if (req.hasSendId())
			emailEventBuilder.setSendId(req.getSendId());
		if (req.hasTest())
			emailEventBuilder.setTest(req.getTest());
		if (req.hasCategory())
			emailEventBuilder.setCategory(req.getCategory());
		// Reply-to is single on the source but is added as one entry of a repeated field on the
		// message.
		if (req.hasReplyTo())
			emailReqBuilder.addReplyTo(req.getReplyTo());
		if (req.hasPriority())
			emailReqBuilder.setPriority(req.getPriority());
		if (req.hasFromName())
			emailReqBuilder.setFromName(req.getFromName());
		if (req.hasMetadata())
			emailReqBuilder.setMetadata(req.getMetadata());
		if (req.hasTransferAgentType()) {
			emailEventBuilder.setTransferAgentType(req.getTransferAgentType());
		}
		// Copied without a has-check, so an unset source message type is written to the event as
		// that field's default value, explicitly set.
		emailEventBuilder.setMessageType(req.getMessageType());
		emailReqBuilder.addAllCc(req.getCcList());
		emailReqBuilder.addAllBcc(req.getBccList());
		emailReqBuilder.addAllAttachment(req.getAttachmentList());
		emailReqBuilder.addAllHeader(req.getHeadersList());
		emailReqBuilder.addAllAttribute(req.getAttributesList());

		// Setting from a builder builds the event at this point, so every event field must be set
		// before this line; later changes to emailEventBuilder would not reach the request.
		emailReqBuilder.setId(emailEventBuilder);

		return emailReqBuilder;
	}

	/**
	 * Lists.transform returns a lazy view: each get converts the element again, nothing is cached,
	 * and later changes to reqs show through.
	 */
	public static List<ClickProtos.EmailRequest> convertAll(List<ClickProtos.ContactEmailRequest> reqs) {
		return Lists.transform(reqs, new Function<ClickProtos.ContactEmailRequest, ClickProtos.EmailRequest>() {
			@Override
			public ClickProtos.EmailRequest apply(@Nullable ClickProtos.ContactEmailRequest input) {
				// A null entry maps to null instead of throwing.
				return input == null ? null : convertToMessage(input);
			}
		});
	}
}
