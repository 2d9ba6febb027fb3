/*
 * Collects transport and protocol failure wording for RegexGroupClassifier to report as
 * UNKNOWN_NETWORK_FAILURE with each pattern's confidence. The wording ranges from dropped or
 * refused connections and unreachable hosts to server exceptions and bad command sequences.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.hubspot.content.BounceTypes.BounceCategory;

public class UnknownNetworkFailureRules extends RegexGroupClassifier {
  public UnknownNetworkFailureRules() {
    // The first key joins fourteen alternatives with |, so a hit on any one, such as broken pipe
    // or connection reset, counts at LOW. A new phrase at that level is added as another
    // |-separated alternative within the same concatenation. The (unexpected|temporary)
    // alternative allows any words before failure, problem or error, as in temporary local
    // problem. Specific signatures like rcpt first, bad sequence of commands or
    // ClosedChannelException rate HIGH. The looser service unavailable pattern, which also accepts
    // service is unavailable, is LOWEST.
    super(ImmutableMap.<String, Confidence>builder()
        .put("\\b(closing|lost)\\sconnection\\b|" +
            "\\b(i/o|protocol|smtp|internal)\\serror\\b|" +
            "\\ball server ports are busy\\b|" +
            "\\bservice not available\\b|" +
            "\\bconnection\\s(refused|lost|reset)\\b|" +
            "\\berror\\snegotiating\\stls\\b|" +
            "\\bbroken pipe\\b|" +
            "\\bnetwork is unreachable\\b|" +
            "\\bno route to host\\b|" +
            "\\b(unexpected|temporary)[\\w\\s]+(failure|problem|error)\\b|" +
            "\\brelay access unavailable\\b|" +
            "\\bservice unavailable\\b|" +
            "\\bdelivery not authorized\\b|" +
            "\\bunable to (process|complete) command\\b", Confidence.LOW)
        .put("\\bno response\\b", Confidence.LOW)
        .put("\\berror\\b.*?\\bspool\\b|\\b2.7.0\\serror\\b", Confidence.MEDIUM)
        .put("\\binternal\\s(queueing|queue)\\serror\\b|\\bunrecognized\\scommand\\b", Confidence.MEDIUM)
        .put("\\bservice\\s+(?:|is\\s+)unavailable\\b", Confidence.LOWEST)
        .put("\\brcpt first\\b", Confidence.HIGH)
        .put("\\bno route found to server\\b", Confidence.HIGH)
        .put("\\bbad domain\\b", Confidence.HIGH)
        .put("\\bcloudmark Gateway ESMTP server not available\\b", Confidence.HIGH)
        .put("\\bLMTP error\\b", Confidence.LOW)
        .put("\\bI have not been configured to let you\\b", Confidence.LOW)
        .put("\\bSyntax error\\b", Confidence.LOW)
        .put("\\bno smtp service here\\b", Confidence.LOW)
        .put("\\bcould not open folder\\b", Confidence.LOW)
        .put("\\blocal part too long\\b", Confidence.LOW)
        .put("\\berror dialing remote address\\b", Confidence.HIGH)
        .put("\\bclient address not available\\b", Confidence.HIGH)
        .put("\\binternal server error\\b", Confidence.LOW)
        .put("\\bbad sequence of commands\\b", Confidence.HIGH)
        .put("\\bjava.util.NoSuchElementException\\b", Confidence.HIGH)
        .put("\\bjava.lang.IllegalStateException\\b", Confidence.HIGH)
        .put("\\bClosedChannelException\\b", Confidence.HIGH)
        .put("\\bqueue\\.expired; message expired\\b", Confidence.LOW)
        .put("\\bmail transport unavailable\\b", Confidence.LOW)
        .put("\\ssender\\saddress.+not\\s.+valid\\sRFC-5321\\saddress", Confidence.HIGH)
        .build(), BounceCategory.ResponseType.UNKNOWN_NETWORK_FAILURE);

  }
}
