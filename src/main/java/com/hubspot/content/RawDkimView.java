/*
 * Declares the accessors for a DKIM keypair record, with default methods that derive the selector
 * name, DNS record name, base64 public key and TXT record value from those accessors alone.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableList;

import java.util.Base64;
import java.util.Optional;

import org.immutables.value.Value;

/**
 * A DKIM keypair. An RSA public/private key used to secure an e-mail signature.
 * 
 * The expected DNS name is <selectorPrefix><selectorVersion>._domainkey.<domain>,
 * with a TXT record value of:
 * "k=rsa;t=s;p=<base64 encoded public key>"
 *
 */
@Value.Immutable
@ImmutableStyle
public interface RawDkimView {

  Optional<Long> getId();

  Optional<byte[]> getPublicKey();

  Optional<byte[]> getEncryptedPrivateKey();

  Optional<byte[]> getPKCS1PrivateKey();

  Optional<String> getSelectorPrefix();

  Optional<Long> getCreateDate();

  Optional<Long> getModifiedDate();

  /**
   * The selector version is 1 when no value is given, so a prefix "s" yields the selector name
   * "s1".
   */
  @Value.Default
  default int getSelectorVersion() { return 1; }

  @Value.Auxiliary
  default Optional<String> getSelectorName() { return getSelectorPrefix().map(s -> s + getSelectorVersion()); }

  @Value.Auxiliary
  default String getDkimDnsName(String defaultSelectorPrefix, String domain) {
    // The argument's prefix is used only when no prefix is stored; for example prefix "s", version
    // 2 and domain "example.com" give "s2._domainkey.example.com".
    String selectorPrefix = getSelectorPrefix().orElse(defaultSelectorPrefix);
    String selector = selectorPrefix + getSelectorVersion();
    return String.format("%s._domainkey.%s", selector, domain);
  }

  @JsonIgnore
  @Value.Auxiliary
  default Optional<String> getPublicKeyBase64() { return getPublicKey().map(k -> Base64.getEncoder().encodeToString(k)); }

  @Value.Auxiliary
  default Optional<String> getDnsTxtValue() {
    // Empty when there is no public key; otherwise yields "k=rsa;t=s;p=" followed by the base64
    // key.
    return getPublicKeyBase64().map(k -> Joiner.on(";").join(ImmutableList.of(
            "k=rsa",
            "t=s",
            "p=" + k)));
  }
}
