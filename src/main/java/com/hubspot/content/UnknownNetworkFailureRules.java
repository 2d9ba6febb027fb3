package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.hubspot.content.BounceProtos.BounceCategory;

public class UnknownNetworkFailureRules extends RegexGroupClassifier {
  public UnknownNetworkFailureRules() {
    // The first entry joins many phrases with "|" into one LOW pattern, so every concatenated
    // piece except the last needs its trailing "|". "service unavailable" matches both that entry
    // and the LOWEST "service (is )unavailable" entry. "temporary local problem" fits the
    // unexpected/temporary phrase. "error writing to spool" matches the MEDIUM spool entry. Keys
    // must stay distinct, or build() throws.
    super(ImmutableMap.<String, Severity>builder()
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
            "\\bunable to (process|complete) command\\b", Severity.LOW)
        .put("\\bno response\\b", Severity.LOW)
        .put("\\berror\\b.*?\\bspool\\b|\\b2.7.0\\serror\\b", Severity.MEDIUM)
        .put("\\binternal\\s(queueing|queue)\\serror\\b|\\bunrecognized\\scommand\\b", Severity.MEDIUM)
        .put("\\bservice\\s+(?:|is\\s+)unavailable\\b", Severity.LOWEST)
        .put("\\brcpt first\\b", Severity.HIGH)
        .put("\\bno route found to server\\b", Severity.HIGH)
        .put("\\bbad domain\\b", Severity.HIGH)
        .put("\\bcloudmark Gateway ESMTP server not available\\b", Severity.HIGH)
        .put("\\bLMTP error\\b", Severity.LOW)
        .put("\\bI have not been configured to let you\\b", Severity.LOW)
        .put("\\bSyntax error\\b", Severity.LOW)
        .put("\\bno smtp service here\\b", Severity.LOW)
        .put("\\bcould not open folder\\b", Severity.LOW)
        .put("\\blocal part too long\\b", Severity.LOW)
        .put("\\berror dialing remote address\\b", Severity.HIGH)
        .put("\\bclient address not available\\b", Severity.HIGH)
        .put("\\binternal server error\\b", Severity.LOW)
        .put("\\bbad sequence of commands\\b", Severity.HIGH)
        .put("\\bjava.util.NoSuchElementException\\b", Severity.HIGH)
        .put("\\bjava.lang.IllegalStateException\\b", Severity.HIGH)
        .put("\\bClosedChannelException\\b", Severity.HIGH)
        .put("\\bqueue\\.expired; message expired\\b", Severity.LOW)
        .put("\\bmail transport unavailable\\b", Severity.LOW)
        .put("\\ssender\\saddress.+not\\s.+valid\\sRFC-5321\\saddress", Severity.HIGH)
        .build(), BounceCategory.ResponseType.UNKNOWN_NETWORK_FAILURE);

  }
}
