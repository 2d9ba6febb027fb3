/*
 * Models an outgoing email with a subject, a body, a recipient list and a relationship holder. The
 * holder's relationship always reports the kind "friend". Each Recipient wraps a Contact, and the
 * Contact never keeps a bare address: its setter rewrites the address into a path string, which is
 * the value serialized as "_path". setRecipient replaces the whole recipient list with a single
 * entry rather than adding to it.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.collect.Lists;

public class EmailMessage extends XmlBase {
	/**
	 * The private constructor lets only code inside EmailMessage create instances. getKind returns
	 * a constant, so every instance reports the same kind.
	 */
	static class Relationship {
		private Relationship() {
		}

		public String getKind() {
			return "friend";
		}
	}

	static class RelationshipHolder {
		/**
		 * Built eagerly, so a new holder already returns a relationship without any setup.
		 */
		private Relationship relationship = new Relationship();

		private RelationshipHolder() {
		}

		public Relationship getRelationship() {
			return relationship;
		}

		public void setRelationship(Relationship relationship) {
			this.relationship = relationship;
		}
	}

	public static class Contact {
		private String firstName;
		private String lastName;
		private String email;

		public Contact() {
		}

		/**
		 * Goes through the setters, so the email argument gets the same path prefix as a later
		 * setEmail call.
		 */
		public Contact(String firstName, String lastName, String email) {
			setFirstName(firstName);
			setLastName(lastName);
			setEmail(email);
		}

		public void setFirstName(String firstName) {
			this.firstName = firstName;
		}

		public void setLastName(String lastName) {
			this.lastName = lastName;
		}

		@JsonIgnore
		public void setEmail(String emailAddr) {
			this.email = String.format("/people/email=%s", emailAddr);
		}

		@JsonProperty("_path")
		public String getPath() {
			return email;
		}

		public String getFirstName() {
			return firstName;
		}

		public String getLastName() {
			return lastName;
		}
	}

	public static class Recipient {
		private Contact contact;

		public Recipient() {
		}

		public Recipient(Contact contact) {
			setContact(contact);
		}

		public Contact getContact() {
			return contact;
		}

		public void setContact(Contact contact) {
			this.contact = contact;
		}
	}

	/**
	 * Both fields are created up front, so getRelationshipHolder and getRecipients return objects
	 * on a new message.
	 */
	private RelationshipHolder relationshipHolder = new RelationshipHolder();
	private ValueList2<Recipient> recipients = new ValueList2<Recipient>();
	private String subject;
	private String body;

	public ValueList2<Recipient> getRecipients() {
		return recipients;
	}

	public void setRecipient(Recipient recipient) {
		// Any earlier recipients are dropped. The list always holds exactly one element, even when
		// recipient is null.
		recipients.setValues(Lists.newArrayList(recipient));
	}

	public RelationshipHolder getRelationshipHolder() {
		return relationshipHolder;
	}

	public void setRelationshipHolder(RelationshipHolder relationshipHolder) {
		this.relationshipHolder = relationshipHolder;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}
}
