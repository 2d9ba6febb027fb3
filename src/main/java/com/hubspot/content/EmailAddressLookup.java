package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.inject.Inject;

import java.util.Set;

/**
 * Finds an address by parsing it; an address belongs to a free email provider when its domain is
 * one of the full free-provider domains (such as "gmail.com").
 */
public class EmailAddressLookup implements EmailLookup {
  private final EmailAddressParser parser;
  private final Set<String> freeDomains;

  @Inject
  public EmailAddressLookup(EmailAddressParser parser, @BaseNames Set<String> freeDomains) {
    this.parser = parser;
    this.freeDomains = freeDomains;
  }

  @Override
  public Optional<EmailInfo> findEmail(String email) {
    return parser.parse(email, EmailAddressParser.ParseMode.LENIENT)
        .transform(address -> new EmailInfo(address.getDomainString()));
  }

  @Override
  public boolean isFreeAccount(String email) {
    Optional<EmailInfo> emailInfo = findEmail(email);
    return emailInfo.isPresent() && freeDomains.contains(emailInfo.get().getDomain().trim().toLowerCase());
  }
}
