/*
 * Appends identity tracking parameters to links: an encrypted token of email and portal id as
 * _hsenc, plus the member id as _hsmi when present. The constructor builds a Keyczar Crypter from
 * a required key and metadata read from configuration. Tokens are "p2" followed by the Base64 of
 * the encrypted, serialized TokenMessage. decryptToken accepts that form and also a form without
 * the prefix, which is decrypted directly to an email string. trackingFunction applies
 * buildTrackingUrl to each link's current URL.
 */
package com.hubspot.content;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.base.Throwables;
import com.google.common.collect.Lists;
import com.google.inject.Inject;

import java.util.List;

import org.keyczar.Crypter;
import org.keyczar.exceptions.KeyczarException;
import org.keyczar.interfaces.KeyczarReader;
import org.keyczar.util.Base64Coder;

public class TrackingLinkFactory {
  protected final static String keyczarKeyProperty = "email.identity.tracking.keyczar.key";
  protected final static String keyczarMetaProperty = "email.identity.tracking.keyczar.meta";
  private final Crypter crypter;

  @Inject
  public TrackingLinkFactory(ConfigSource configSource) {
      final String keyValue = configSource.getString(keyczarKeyProperty);
      final String metaValue = configSource.getString(keyczarMetaProperty);
      // Missing or empty key material fails construction with IllegalArgumentException.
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
                  // Every key version number yields the single configured key.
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
  }

    public Function<LinkProtos.Link, LinkProtos.Link> trackingFunction(int portalId, final Optional<Long> memberId, final String email) {
        // Checked once when the function is created and again inside buildTrackingUrl for each
        // link.
        Preconditions.checkArgument(portalId > 0, "Must provide a valid portalId, given: " + portalId);
        return new Function<LinkProtos.Link, LinkProtos.Link>() {
            @Override
            public LinkProtos.Link apply(LinkProtos.Link input) {
                return RewrittenLinks.withUrl(input, buildTrackingUrl(portalId, memberId, email, input.getUrl()));
            }
        };
    }

    public String buildTrackingUrl(int portalId, Optional<Long> memberId, String email, String url) {
        Preconditions.checkArgument(portalId > 0, "Must provide a valid portalId, given: " + portalId);

        List<UrlQueryUtils.QueryParam2> queryParams = Lists.newArrayList();
        // _hsenc always comes first; for example, a member id of Optional.of(42L) then adds
        // _hsmi=42 after it.
        queryParams.add(new UrlQueryUtils.QueryParam2("_hsenc", encryptTokenFor(email, portalId)));

        if (memberId.isPresent()) {
            queryParams.add(new UrlQueryUtils.QueryParam2("_hsmi", String.valueOf(memberId.get())));
        }

        return UrlQueryUtils.appendQueryParams(url, queryParams);
    }

    public String encryptTokenFor(String email, int portalId) {
        // The token carries email and portal id only, with no timestamp.
        return encryptMessage(LinkProtos.TokenMessage.newBuilder().setEmail(email).setPortalId(portalId).build());
    }

    public LinkProtos.TokenMessage decryptToken(String encryptedToken) {
        return decodeToken(encryptedToken);
    }

    private String encryptMessage(LinkProtos.TokenMessage message) {
        try {
            // "p2" marks tokens that carry a serialized message
            return "p2" + Base64Coder.encode(crypter.encrypt(message.toByteArray()));
        } catch (KeyczarException e) {
            throw Throwables.propagate(e);
        }
    }

    private LinkProtos.TokenMessage decodeToken(String token) {
        // The two-character prefix is removed before Base64 decoding. Any error in this branch
        // falls through to the next attempt, which uses the whole token, prefix included.
        if(token.startsWith("p2")) {
            try {
                return LinkProtos.TokenMessage.parseFrom(crypter.decrypt(Base64Coder.decode(token.substring(2))));
            } catch (Exception e) {
                //We must be looking at an old token, fall through and see what happens
            }
        }
        try {
            // The decrypted plaintext is taken as the email, so the result has no portal id. A
            // decryption failure is rethrown unchecked.
            return LinkProtos.TokenMessage.newBuilder().setEmail(crypter.decrypt(token)).build();
        } catch (KeyczarException e) {
            throw Throwables.propagate(e);
        }
    }
}
