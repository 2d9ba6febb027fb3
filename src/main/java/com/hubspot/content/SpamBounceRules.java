package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.hubspot.content.BounceProtos.BounceCategory;

public class SpamBounceRules extends RegexGroupClassifier {
  public SpamBounceRules() {
    // "(anti)?spam" has no word boundary, so it matches "spam" anywhere, even inside "spammer".
    // "\[S\]" matches the literal "[S]". The score entry allows one digit on each side of the dot:
    // "score=5.2 required=5.0" matches, but "score=12.3" does not.
    super(ImmutableMap.<String, Severity>builder()
        .put("(anti)?spam|\\bdt:spm\\b|\\brejecting banned content\\b|\\bmail server permanently rejected message\\b", Severity.MEDIUM)
        .put("\\bSpamAssassin\\b", Severity.HIGH)
        .put("\\[S\\]", Severity.LOW)
        .put("\\bembedded\\s+images\\b", Severity.HIGH)
        .put("\\b(message|recipients)\\s+rejected\\b", Severity.LOW)
        .put("\\bMessage\\s+cannot\\s+be\\s+accepted\\b", Severity.LOW)
        .put("\\bappears\\s+(?:to\\s+be\\s+|)?unsolicited\\b", Severity.LOW)
        .put("Recipient address rejected.*?\\saccess\\s+denied\\b", Severity.MEDIUM)
        .put("\\b5\\.?5\\.?3\\b.*sorry\\b", Severity.LOW)
        .put("\\bcategory=bulk\\.", Severity.HIGH)
        .put("\\bbulk\\s+email\\b", Severity.HIGH)
        .put("\\badministrative\\s+lockout\\b", Severity.HIGH)
        .put("\\bscore=\\d\\.\\d\\b.*required=\\d\\.\\d\\b", Severity.LOW)
        .put("\\bblocked\\b.*GWAVA\\b.*spam_threshold_\\d\\b", Severity.HIGHEST)
        .put("\\bdue to spam content\\b", Severity.HIGHEST)
        .put("\\bcontent filter will not allow this message\\b", Severity.HIGH)
        .put("\\b554 denied \\[CS\\]\\b", Severity.HIGH)
        .put("\\b554 denied\\b", Severity.HIGH)
        .put("\\bmxlogic\\sdenied\\b", Severity.HIGH)
        .put("\\bdenied\\b.*mxlogic\\.net\\b", Severity.HIGH)
        .put("\\boffensive\\stext\\b", Severity.HIGH)
        .put("\\bmessage\\srefused\\b", Severity.LOW)
        .build(), BounceCategory.ResponseType.MESSAGE_SPAM_BOUNCE);
  }
}
