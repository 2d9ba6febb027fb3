/*
 * Describes a requested account: a port, a domain, an optional subdomain and hostname, and IP
 * addresses that default to an empty list. When an instance is built, check appends the domain to
 * each address's encoded form and rejects the name if any spam pattern matches it. toAccount then
 * maps the spec onto an Account.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.Collections;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.immutables.value.Value;

@ImmutableStyle
@Value.Immutable
public interface AccountCreationSpec {

    Optional<Integer> getPort();
    String getDomain();
    Optional<String> getSubdomain();
    Optional<String> getHostname();

    @Value.Default
    default Collection<IpAddress> getIpAddresses() {
        return Collections.emptyList();
    }

    ImmutableList<Pattern> SPAM_PATTERNS = ImmutableList.of(
        //192.168.2.2
        Pattern.compile("(?!(?:\\d+\\.){4})\\d+[^\\d\\s]+\\d+[^\\d\\s]\\d+[^\\d\\s]\\d+[^\\d\\s]"),
        //192-168-2-2 when domain contains "pool" "dyna" "lease" "dial" "dip" or "static"
        Pattern.compile("(?=\\S*(?:pool|dyna|lease|dial|dip|static))\\S*\\d+[^\\d\\s]+\\d+[^\\]]+"),
        //pool.162.168.192.example.com
        Pattern.compile("\\S+\\.(?:pool|dyna|lease|dial|dip|static)\\S*\\d+\\..+\\..+")
    );

    /**
     * With no IP addresses, no name is built and nothing is rejected.
     */
    @Value.Check
    default void check() {
        for (IpAddress ipAddress : getIpAddresses()) {
            String fqdn = ipAddress.toEncodedIpAddress() + "." + getDomain();
            for (Pattern spamPattern : SPAM_PATTERNS) {
                Matcher matcher = spamPattern.matcher(fqdn);
                // find matches anywhere in the name, so a partial match is enough to reject it.
                if (matcher.find()) {
                    // Stops at the first matching address and pattern, and no later address is
                    // checked.
                    throw new ErrorEntityException(
                      "Fully qualified domain is invalid as it will trip spam filters: " + fqdn);
                }
            }
        }
    }

    @Value.Lazy
    default Account toAccount() {
        // The port becomes the portal id, the reversed domain becomes the SMTP domain, and the
        // subdomain becomes the comment. The hostname and the IP addresses are not passed on.
        return Account.builder()
            .setPortalId(getPort())
            .setReversedSmtpDomain(ReverseDomain.reverseDomain(getDomain()))
            .setComment(getSubdomain())
            .build();
    }
}
