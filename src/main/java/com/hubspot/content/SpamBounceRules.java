/*
 * Gives RegexGroupClassifier the phrases that mark a message as rejected for its content, each
 * with a confidence, all mapped to MESSAGE_SPAM_BOUNCE. The phrases range from spam filter names
 * and scores to bulk-mail and denial wording.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.hubspot.content.BounceTypes.BounceCategory;

public class SpamBounceRules extends RegexGroupClassifier {
  public SpamBounceRules() {
    // The first pattern has no leading word boundary before (anti)?spam, so any text containing
    // the letters spam, such as antispam or nospam, fits it at MEDIUM. The score pattern needs
    // single-digit values like score=7.5 followed later by required=5.0. With score=12.3 the \d
    // matches 1, but the next character is 2 rather than a dot, so it does not fit.
    super(ImmutableMap.<String, Confidence>builder()
        .put("(anti)?spam|\\bdt:spm\\b|\\brejecting banned content\\b|\\bmail server permanently rejected message\\b", Confidence.MEDIUM)
        .put("\\bSpamAssassin\\b", Confidence.HIGH)
        .put("\\[S\\]", Confidence.LOW)
        .put("\\bembedded\\s+images\\b", Confidence.HIGH)
        .put("\\b(message|recipients)\\s+rejected\\b", Confidence.LOW)
        .put("\\bMessage\\s+cannot\\s+be\\s+accepted\\b", Confidence.LOW)
        .put("\\bappears\\s+(?:to\\s+be\\s+|)?unsolicited\\b", Confidence.LOW)
        .put("Recipient address rejected.*?\\saccess\\s+denied\\b", Confidence.MEDIUM)
        .put("\\b5\\.?5\\.?3\\b.*sorry\\b", Confidence.LOW)
        .put("\\bcategory=bulk\\.", Confidence.HIGH)
        .put("\\bbulk\\s+email\\b", Confidence.HIGH)
        .put("\\badministrative\\s+lockout\\b", Confidence.HIGH)
        .put("\\bscore=\\d\\.\\d\\b.*required=\\d\\.\\d\\b", Confidence.LOW)
        .put("\\bblocked\\b.*GWAVA\\b.*spam_threshold_\\d\\b", Confidence.HIGHEST)
        .put("\\bdue to spam content\\b", Confidence.HIGHEST)
        .put("\\bcontent filter will not allow this message\\b", Confidence.HIGH)
        .put("\\b554 denied \\[CS\\]\\b", Confidence.HIGH)
        .put("\\b554 denied\\b", Confidence.HIGH)
        .put("\\bmxlogic\\sdenied\\b", Confidence.HIGH)
        .put("\\bdenied\\b.*mxlogic\\.net\\b", Confidence.HIGH)
        .put("\\boffensive\\stext\\b", Confidence.HIGH)
        .put("\\bmessage\\srefused\\b", Confidence.LOW)
        .build(), BounceCategory.ResponseType.MESSAGE_SPAM_BOUNCE);
  }
}
