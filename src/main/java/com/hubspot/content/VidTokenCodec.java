/*
 * Turns a portal id, vid and creation time into an encrypted token and back. createToken writes a
 * VidRecord as JSON and encrypts that text with the injected Crypter, and parseToken decrypts a
 * token and reads the JSON back into a VidRecord. Encryption and JSON failures are rethrown
 * unchecked, wrapped in RuntimeException.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;

import org.keyczar.Crypter;
import org.keyczar.exceptions.KeyczarException;

@Singleton
public class VidTokenCodec {
    private final Crypter crypter;

    @Inject
    public VidTokenCodec(@Named("Contacts API Crypter") Crypter crypter) throws KeyczarException {
        this.crypter = crypter;
    }

    public VidRecord parseToken(String source) {
        try {
            final String plain = crypter.decrypt(source);
            return JsonUtils.mapper.treeToValue(JsonUtils.parseTreeUnchecked(plain), VidRecord.class);
        } catch (KeyczarException | JsonProcessingException e) {
            throw new RuntimeException(e);
        }
    }

    public String createToken(int portalId, long vid) {
        // Uses the current time as the creation time, so two calls with the same ids can yield
        // different tokens.
        return createToken(portalId, vid, System.currentTimeMillis());

    }

    public String createToken(int portalId, long vid, long createdTime) {
        try {
            final String record = JsonUtils.mapper.writeValueAsString(new VidRecord(portalId, vid, createdTime));
            return crypter.encrypt(record);
        } catch (KeyczarException | JsonProcessingException e) {
            throw new RuntimeException(e);
        }
    }

}
