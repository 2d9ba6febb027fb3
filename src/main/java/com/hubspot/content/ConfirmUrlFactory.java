/*
 * Builds subscription confirmation URLs that carry an encrypted token of portal id, email and
 * timestamp, and turns such tokens back into messages. The constructor reads a Keyczar key and
 * metadata from configuration, and both are required. It serves them to a Crypter through an
 * in-memory reader, then reads the URL template and API host. buildConfirmUrl serializes a
 * TokenMessage, encrypts it, Base64-encodes it and formats it into the template.
 * decodeConfirmParams reverses these steps, with a second attempt on the URL-decoded token.
 */
package com.hubspot.content;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.base.Throwables;
import com.google.inject.Inject;

import java.net.URLDecoder;

import org.keyczar.Crypter;
import org.keyczar.exceptions.KeyczarException;
import org.keyczar.interfaces.KeyczarReader;
import org.keyczar.util.Base64Coder;

public class ConfirmUrlFactory {
  public final static String subscriptionConfirmationUrl = "subscription_confirmation_url";
  private static final String utf8CharsetName = "UTF-8";
  protected final static String optinKeyProperty = "email.optin.tracking.keyczar.key";
  protected final static String optinMetaProperty = "email.optin.tracking.keyczar.meta";
  private static final String hubApiUrlProperty = "hubapi.url";
  private static final String defaultHubApiHost = "api.hubapi.com";
  private static final String confirmUrlTemplateProperty = "email.optin.confirm.url.template";

  private final Crypter crypter;
  private final String confirmUrlTemplate;
  private final String hubApiHost;

  @Inject
  public ConfirmUrlFactory(ConfigSource configSource) {
    final String keyValue = configSource.getString(optinKeyProperty);
    final String metaValue = configSource.getString(optinMetaProperty);
    // A missing or empty key or metadata value fails construction with IllegalArgumentException.
    Preconditions.checkArgument(!Strings.isNullOrEmpty(keyValue));
    Preconditions.checkArgument(!Strings.isNullOrEmpty(metaValue));
    try {
      this.crypter = new Crypter(new KeyczarReader() {
        @Override
        public String getMetadata() throws KeyczarException {
          return metaValue;
        }

        @Override
        public String getKey(int i) throws KeyczarException {
          return getKey();
        }

        @Override
        public String getKey() throws KeyczarException {
          return keyValue;
        }
      });
    } catch (KeyczarException e) {
      throw Throwables.propagate(e);
    }

    this.confirmUrlTemplate = configSource.getString(confirmUrlTemplateProperty);
    // Only a null config value falls back to the default host; an empty string is kept as is.
    this.hubApiHost = Objects.firstNonNull(configSource.getString(hubApiUrlProperty), defaultHubApiHost);
  }

  public String buildConfirmUrl(int portalId, String email, long timestamp) {
    String encodedParams = encryptConfirmParams(portalId, email, timestamp);
    // The template receives the host as its first format argument and the encoded token as its
    // second.
    return String.format(confirmUrlTemplate, hubApiHost, encodedParams);
  }

  private String encryptConfirmParams(int portalId, String email, long timestamp) {
    final LinkProtos.TokenMessage message = LinkProtos.TokenMessage.newBuilder().setEmail(email).setPortalId(portalId).setTimestamp(timestamp).build();
    try {
      byte[] encryptedParam = crypter.encrypt(message.toByteArray());
      return Base64Coder.encode(encryptedParam);
    } catch (KeyczarException e) {
      throw Throwables.propagate(e);
    }
  }

  public LinkProtos.TokenMessage decodeConfirmParams(String encryptedToken) throws InvalidTokenException {
    try {
      // Any Throwable from this direct attempt leads to the retry below, so the first error is
      // discarded.
      return LinkProtos.TokenMessage.parseFrom(crypter.decrypt(Base64Coder.decode(encryptedToken)));
    } catch (Throwable e) {
      try {
        // URL-decoding turns percent escapes back into characters before Base64 decoding. A
        // failure here is reported as InvalidTokenException wrapping only this second error.
        return LinkProtos.TokenMessage.parseFrom(crypter.decrypt(Base64Coder.decode(URLDecoder.decode(encryptedToken, utf8CharsetName))));
      } catch(Exception decodeEx) {
          throw new InvalidTokenException(decodeEx);
      }
    }
  }

  /**
   * Checked exception that signals a confirmation token which could not be decoded, decrypted or
   * parsed.
   */
  public static class InvalidTokenException extends Exception{
    public InvalidTokenException(Throwable letterCase){
      super(letterCase);
    }
  }
}
