/*
 * Signals an HTTP 409 conflict for a contact that already exists. It attaches an error body that
 * carries the message, a fixed CONTACT_EXISTS code and the existing contact's identity.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.hubspot.exceptions.ErrorEntity;

public class ContactAlreadyExistsException extends HttpException {
    public ContactAlreadyExistsException(ContactProtos.Identity2 identity) {
        this(identity, "Contact already exists");
    }

    public ContactAlreadyExistsException(ContactProtos.Identity2 identity, String message) {
        super(409, message);
        setErrorEntity(new ContactExistsError(message, identity));
    }

    /**
     * Null or empty fields, such as a missing contact, are left out when this error is serialized.
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public static class ContactExistsError extends ErrorEntity {
        private final ContactProtos.Identity2 contact;

        ContactExistsError(String message, ContactProtos.Identity2 contact) {
            this.setMessage(message);
            this.contact = contact;
        }

        /**
         * The code is constant, so every instance reports CONTACT_EXISTS.
         */
        public ContactProtos.ConflictResult.ErrorCode getErrorCode() {
            return ContactProtos.ConflictResult.ErrorCode.CONTACT_EXISTS;
        }

        public ContactProtos.Identity2 getContact() {
            return contact;
        }
    }
}
