/*
 * Parses raw address strings in both modes and compares the results. STRICT takes only a single
 * bare address whose domain is registrable. LENIENT also takes a display name, trailing mailboxes,
 * and an invalid or unknown domain. In either mode, missing input or a missing host gives an
 * absent Optional rather than an exception.
 */
package com.hubspot.content;

import static org.hamcrest.CoreMatchers.is;
import static org.junit.Assert.assertThat;

import com.google.common.base.Optional;
import com.hubspot.content.EmailAddressParser.ParseMode;

import org.junit.Test;

/** Address parsing (ANTLR lexer and parser behind EmailAddressParser); suffix rules from test resources. */
public class EmailAddressParserTest {
  private final EmailAddressParser parser = new EmailAddressParser();

  private Optional<ParsedAddress> strict(String raw) {
    return parser.parse(raw, ParseMode.STRICT);
  }

  private Optional<ParsedAddress> lenient(String raw) {
    return parser.parse(raw, ParseMode.LENIENT);
  }

  @Test
  public void strictAcceptsBareAddressAndSplitsIt() {
    ParsedAddress address = strict("ann.lee+x@Shop.COM").get();
    assertThat(address.getLocalPart(), is("ann.lee+x"));
    // The domain is lowercased, while the local part keeps its case.
    assertThat(address.getDomainString(), is("shop.com"));
    assertThat(address.getAddress(), is("ann.lee+x@shop.com"));
    // A bracketed IP literal counts as a domain and is kept as written.
    assertThat(strict("bob@[192.168.0.1]").get().getAddress(), is("bob@[192.168.0.1]"));
  }

  @Test
  public void strictNeedsARegistrableDomain() {
    // A bare public suffix and a domain under no known suffix both fail strict parsing.
    assertThat(strict("ann@com").isPresent(), is(false));
    assertThat(strict("ann@shop.notarealtld").isPresent(), is(false));
    assertThat(lenient("ann@shop.notarealtld").get().getDomainString(), is("shop.notarealtld"));
  }

  @Test
  public void strictRejectsAnythingBeyondOneAddress() {
    assertThat(strict("Ann Lee <ann@shop.co.uk>").isPresent(), is(false));
    assertThat(strict("ann@shop.com extra").isPresent(), is(false));
    assertThat(strict("ann@shop.com, bob@shop.com").isPresent(), is(false));
  }

  @Test
  public void lenientKeepsAnInvalidDomainForEqualityAndJson() {
    // Lenient results with different invalid domains stay unequal, so the raw domain text takes
    // part in equality.
    assertThat(lenient("ann@-shop.com").get().equals(lenient("ann@-mall.com").get()), is(false));
    assertThat(ParsedAddress.parseJson("ann@-shop.com").getAddress(), is("ann@-shop.com"));
  }

  @Test
  public void lenientTakesFirstMailboxWithDisplayName() {
    ParsedAddress address = lenient("\"Ann Lee\" <ann@shop.co.uk>, bob@shop.com").get();
    assertThat(address.getAddress(), is("ann@shop.co.uk"));
    assertThat(address.getPersonal(), is("Ann Lee"));
    // The second mailbox was not consumed, so the match is not full.
    assertThat(address.isFullMatch(), is(false));
  }

  @Test
  public void encodedWordDisplayNameIsDecoded() {
    // In the Q-encoded word, the underscore stands for a space and the escaped bytes decode as
    // UTF-8.
    assertThat(lenient("=?UTF-8?Q?Ann_L=C3=A9e?= <ann@shop.com>").get().getPersonal(), is("Ann L\u00e9e"));
  }

  @Test
  public void noHostOrNoInputGivesAbsent() {
    assertThat(lenient("ann").isPresent(), is(false));
    assertThat(lenient("").isPresent(), is(false));
    assertThat(strict(null).isPresent(), is(false));
    assertThat(strict("ann@@shop.com").isPresent(), is(false));
    assertThat(strict("user@[not-an-ip]").isPresent(), is(false));
    assertThat(lenient("user@[not-an-ip]").isPresent(), is(false));
  }
}
