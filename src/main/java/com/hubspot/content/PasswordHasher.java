/*
 * Hashes passwords into FormattedHash values and checks passwords against them, using salted
 * SHA-256 crypt for new hashes and plain salted SHA-1 for the "s1" scheme. The stored digest is
 * then encrypted with the injected Keyczar Crypter, and the encrypted flag is set on the result.
 * Checking reverses this: it decrypts the digest, rebuilds the header from the stored fields,
 * recomputes the hash and compares.
 */
package com.hubspot.content;

import com.google.inject.Inject;

import java.security.MessageDigest;
import java.security.SecureRandom;

import org.apache.commons.codec.digest.Crypt;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang.RandomStringUtils;
import org.keyczar.Crypter;
import org.keyczar.exceptions.KeyczarException;

public class PasswordHasher {
    private static final int SALT_LENGTH = 10;
    private static final SecureRandom SALT_RANDOM = new SecureRandom();
    public static final String SHA1 = "s1";
    private static final String SHA256 = "5";

    private final Crypter crypter;

    @Inject
    public PasswordHasher(@MethodParamQualifier Crypter crypter) {
        this.crypter = crypter;
    }

    public FormattedHash hashPassword(String password) {
        try {
            // The header is built unencrypted so that the crypt salt string has no "enc" part; the
            // salt is 10 random letters drawn from SecureRandom.
            FormattedHashHeader header = FormattedHashHeader.builder()
                    .setEncrypted(false)
                    .setScheme3(SHA256)
                    .setSalt3(RandomStringUtils.random(SALT_LENGTH, 0, 0, true, false, null, SALT_RANDOM))
                    .build();
            FormattedHash hashed = computeHash(password, header);

            // The flag and the hash are swapped only after hashing; each with-call returns a new
            // instance, so the encoded string is recomputed to include "enc" and the encrypted
            // digest.
            return hashed.withEncrypted(true).withHash(crypter.encrypt(hashed.getHash()));
        } catch (KeyczarException e) {
            throw new RuntimeException(e);
        }
    }

    public boolean matches(String password, FormattedHash expected) {
        try {
            // Unencrypted hashes, such as older SHA-1 ones, are used as stored; encrypted ones get
            // a decrypted digest and a cleared flag before their header is reused.
            FormattedHash decrypted = expected.isEncrypted() ? expected.withEncrypted(false).withHash(crypter.decrypt(expected.getHash())) : expected;
            FormattedHashHeader header = FormattedHashHeader.builder()
                    .mergeHeaderBase(decrypted)
                    .build();
            FormattedHash hash = computeHash(password, header);

            // Compares the recomputed and stored digests as byte arrays with
            // MessageDigest.isEqual.
            return MessageDigest.isEqual(hash.getHash().getBytes(), decrypted.getHash().getBytes());
        } catch (KeyczarException e) {
            throw new RuntimeException(e);
        }
    }

    public boolean isSha1(FormattedHash formattedHash) {
        return SHA1.equals(formattedHash.getScheme());
    }

    private FormattedHash computeHash(String password, FormattedHashHeader header) {
        // Any scheme other than "s1" or "5" ends in UnsupportedOperationException.
        if (SHA1.equals(header.getScheme())) {
            return sha1Hash(password, header);
        } else if (SHA256.equals(header.getScheme())) {
            return cryptHash(password, header);
        }
        throw new UnsupportedOperationException("Unknown hashing algorithm or invalid format: " + header.getScheme());
    }

    private FormattedHash sha1Hash(String password, FormattedHashHeader header) {
        // The digest is the SHA-1 hex of the password followed by the salt, so "pw" with salt "ab"
        // hashes "pwab".
        return FormattedHash.builder()
                .mergeHeaderBase(header)
                .setHash2(DigestUtils.sha1Hex(password + header.getSalt()))
                .build();
    }

    private FormattedHash cryptHash(String password, FormattedHashHeader header) {
        // A header string such as "$5$salt" makes Crypt.crypt use SHA-256 crypt, and its full
        // output is handed to FormattedHash.parse.
        return FormattedHash.parse(Crypt.crypt(password, header.getFormattedHashHeaderString()));
    }
}
