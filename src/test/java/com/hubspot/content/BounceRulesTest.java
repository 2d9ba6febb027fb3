/*
 * Feeds status and response pairs to bounce classifiers and rule sets. It checks the response
 * type, confidence, matched detail and blocklist they report, or that nothing matches. The first
 * test takes BounceAnalyzer from a Guice injector built on ContentRulesModule; the rest construct
 * single classifiers directly.
 */
package com.hubspot.content;

import static org.hamcrest.CoreMatchers.is;
import static org.junit.Assert.assertThat;

import com.google.inject.Guice;
import com.hubspot.content.BounceTypes.BounceCategory.ResponseType;

import java.util.Optional;

import org.junit.Test;

/** Bounce classification rules and classifiers. */
public class BounceRulesTest {

  private static ResponseMatchRequestValue bounce(String status, String response) {
    return ImmutableResponseMatchRequestValue.builder().setStatus(status).setResponse(response).build();
  }

  /**
   * Severity on the response is compared with a Confidence value, so both the type and the
   * confidence level are pinned.
   */
  private static void assertMatch(Optional<MatcherResponse> actual, ResponseType type, Confidence confidence) {
    assertThat(actual.isPresent(), is(true));
    assertThat(actual.get().getBounceType(), is(type));
    assertThat(actual.get().getSeverity(), is(confidence));
  }

  @Test
  public void analyzerFromTheModuleClassifiesKnownTextsAndLeavesUnknownOnesUnclassified() {
    BounceAnalyzer analyzer = Guice.createInjector(new ContentRulesModule(),
        binder -> binder.bind(ExceptionHandler.class).to(NoOpExceptionHandler.class)).getInstance(BounceAnalyzer.class);
    assertThat(analyzer.classify(bounce("5.1.1", "550 5.1.1 user unknown")).get().getResponseType(), is(ResponseType.UNKNOWN_USER_BOUNCE));
    assertThat(analyzer.classify(bounce("4.7.0", "421 4.7.0 try again later")).get().getResponseType(), is(ResponseType.THROTTLING_BOUNCE));
    assertThat(analyzer.classify(bounce("4.4.0", "451 domain name not found")).get().getResponseType(), is(ResponseType.DNS_FAILURE));
    // A status that is not a code still lets the response text alone decide the type.
    assertThat(analyzer.classify(bounce("n/a", "User jdoe not listed in Domino Directory")).get().getResponseType(), is(ResponseType.UNKNOWN_USER_BOUNCE));
    // Text that no rule knows gives an empty Optional rather than a fallback type.
    assertThat(analyzer.classify(bounce("n/a", "the moon is made of cheese")).isPresent(), is(false));
  }

  // --- regex group classifiers (one combined pattern per confidence)

  @Test
  public void throttlingMatchesIgnoringCaseAndKeepsMatchedText() {
    Optional<MatcherResponse> result = new ThrottlingBounceRules().evaluate(bounce("4.7.0", "421 4.7.0 TRY AGAIN LATER"));
    assertMatch(result, ResponseType.THROTTLING_BOUNCE, Confidence.MEDIUM);
    // The detail is the matched part of the response with its case kept, not the whole response.
    assertThat(result.get().getDetail().get(), is("TRY AGAIN LATER"));
  }

  @Test
  public void highestConfidenceGroupWins() {
    // This text fits the high-confidence pattern, so the result is HIGH rather than the MEDIUM
    // seen above.
    assertMatch(new ThrottlingBounceRules().evaluate(bounce("4.7.0", "421 policy says try again later")),
        ResponseType.THROTTLING_BOUNCE, Confidence.HIGH);
  }

  @Test
  public void unrelatedTextGivesNoMatch() {
    assertThat(new ThrottlingBounceRules().evaluate(bounce("5.1.1", "550 5.1.1 user unknown")).isPresent(), is(false));
  }

  @Test
  public void ipReputationNamesTheCitedBlocklistOnly() {
    IpReputationBounceClassifier classifier = new IpReputationBounceClassifier();
    ResponseMatchRequestValue spamhaus = bounce("5.7.1", "554 5.7.1 Service unavailable; client host listed by Spamhaus");
    assertMatch(classifier.evaluate(spamhaus), ResponseType.IP_REPUTATION_BOUNCE, Confidence.HIGH);
    assertThat(classifier.classify(spamhaus).get().getBlacklistType(), is(BlocklistProvider.SPAMHAUS));
    // A block message that cites no blocklist gives no classification.
    assertThat(classifier.classify(bounce("5.7.1", "554 message blocked")).isPresent(), is(false));
  }

  // --- rule lists (AbstractBounceRules) and blocklist rule sets

  @Test
  public void hotmailCodeCountsOnlyBeforeTroubleshootingLink() {
    HotmailBounceRules rules = new HotmailBounceRules();
    // OU-002 followed by the troubleshooting link gives an IP reputation bounce at HIGH.
    assertMatch(rules.evaluate(bounce("5.5.0", "550 OU-002 rejected, see http://mail.live.com/mail/troubleshooting.aspx#errors")),
        ResponseType.IP_REPUTATION_BOUNCE, Confidence.HIGH);
    assertMatch(rules.evaluate(bounce("4.5.0", "421 RP-001 Unfortunately, see http://mail.live.com/mail/troubleshooting.aspx")),
        ResponseType.THROTTLING_BOUNCE, Confidence.HIGH);
    // The same code without the link after it matches nothing.
    assertThat(rules.evaluate(bounce("5.5.0", "550 OU-002 rejected")).isPresent(), is(false));
  }

  @Test
  public void hotmailBlocklistRuleSetTakesMostConfidentProvider() {
    HotmailBounceRules rules = new HotmailBounceRules();
    // DY-001 alone points to Spamhaus at MEDIUM.
    BlacklistTypeResponse dy = rules.classify(bounce("5.5.0", "550 DY-001 listed")).get();
    assertThat(dy.getBlacklistType(), is(BlocklistProvider.SPAMHAUS));
    assertThat(dy.getConfidence(), is(Confidence.MEDIUM));
    // With SC-004 also present, Microsoft is reported instead, as the more confident of the two
    // matches.
    assertThat(rules.classify(bounce("5.5.0", "550 DY-001 and SC-004")).get().getBlacklistType(),
        is(BlocklistProvider.MICROSOFT));
  }

  // --- status codes: dotted status takes the response's leading code, else the status digits

  @Test
  public void statusCodeComesFromResponseWhenStatusIsDotted() {
    // Dotted status 5.2.2 with a response starting with 552 takes 552 from the response.
    assertThat(bounce("5.2.2", "552 5.2.2 mailbox full").getStatusCode(), is(552));
    // Without a leading code in the response, the status digits 5, 2 and 2 are joined into 522.
    assertThat(bounce("5.2.2", "mailbox full").getStatusCode(), is(522));
    assertThat(bounce("250", "ok").getStatusCode(), is(250));
    assertThat(bounce("n/a", "ok").getStatusCode(), is(0));
  }

  @Test
  public void mailboxStatusCodesAreLowestConfidence() {
    // Status 5.2.2 with no code in the response gives a mailbox bounce at the lowest confidence.
    assertMatch(new StatusCodeBounceClassifier().evaluate(bounce("5.2.2", "mailbox full")),
        ResponseType.MAILBOX_BOUNCE, Confidence.LOWEST);
    assertThat(new StatusCodeBounceClassifier().evaluate(bounce("5.5.0", "550 no such user")).isPresent(), is(false));
  }

  @Test
  public void unknownUserNeedsPermanentStatus() {
    UnknownUserStatusCodeClassifier classifier = new UnknownUserStatusCodeClassifier();
    // A plain 550 status gives HIGHEST even when the response is only padded text, while dotted
    // 5.1.1 with plain text gives LOWEST.
    assertMatch(classifier.evaluate(bounce("550", " Rejected ")), ResponseType.UNKNOWN_USER_BOUNCE, Confidence.HIGHEST);
    assertMatch(classifier.evaluate(bounce("5.1.1", "user gone")), ResponseType.UNKNOWN_USER_BOUNCE, Confidence.LOWEST);
    // The response leads with 550, which the status-code rule above would take, yet the 4.5.0
    // status keeps this classifier from matching.
    assertThat(classifier.evaluate(bounce("4.5.0", "550 try later")).isPresent(), is(false));
  }
}
