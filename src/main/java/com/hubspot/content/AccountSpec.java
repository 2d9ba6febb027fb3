/*
 * Immutable account value whose JSON is read into the generated Account class, with a domain
 * derived from its domain name.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Optional;

import org.immutables.value.Value;

/**
 * Jackson deserializes this interface as the generated Account class.
 */
@JsonDeserialize(as = Account.class)
@ImmutableStyle
@Value.Immutable
public interface AccountSpec {

    Optional<Long> getId();

    Optional<Integer> getPort();

    String getDomainName();

    Optional<String> getSubdomain();

    Optional<Long> getCreatedDate();

    Optional<Long> getExpiresDate();

    /**
     * Copies this account and sets the reversed SMTP domain from the given account domain.
     */
    default Account toAccount(String accountDomain) {
        return Account.from(this)
          .withReversedSmtpDomain(ReverseDomain.reverseDomain(accountDomain));
    }

    /**
     * Derived: computed from getDomainName when the value is built.
     */
    @Value.Derived
    default String getDomain() {
        return ReverseDomain.reverseDomain(getDomainName());
    }
}
