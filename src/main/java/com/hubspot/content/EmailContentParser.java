/*
 * Splits a rendered email string into from-name, subject, text and message parts and packs them
 * into a RenderedContent. One case-insensitive pattern, built from four tag pairs, must match the
 * whole input, so the tags must appear in exactly this order with nothing before, between or after
 * them.
 */
package com.hubspot.content;

import com.google.common.base.Joiner;
import com.google.common.base.Strings;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringEscapeUtils;

final class EmailContentParser {
  private EmailContentParser() {
  }

  private static final String FROM_NAME_REGEX = "<fromName>(.*)</fromName>";
  private static final String SUBJECT_REGEX = "<subject>(.*)</subject>";
  private static final String TEXT_REGEX = "<text>(.*)</text>";
  private static final String MESSAGE_REGEX = "<message>(.*)</message>";
  private static final int PATTERN_FLAGS = Pattern.CASE_INSENSITIVE | Pattern.DOTALL;
  private static final Pattern PATTERN = Pattern.compile(Joiner.on("")
                                                               .join(FROM_NAME_REGEX,
                                                                     SUBJECT_REGEX,
                                                                     TEXT_REGEX,
                                                                     MESSAGE_REGEX),
                                                         PATTERN_FLAGS);

  private static final int FROM_NAME_GROUP = 1;
  private static final int SUBJECT_GROUP = 2;
  private static final int TEXT_GROUP = 3;
  private static final int MESSAGE_GROUP = 4;

  static RenderedContent parseContent(String renderedOutput) throws RenderException {
    Matcher matcher = PATTERN.matcher(renderedOutput);
    // Any other shape, including whitespace between the tags, fails the whole parse with
    // RenderException.
    if (!matcher.matches()) {
      throw new RenderException("received malformed content:\n" + renderedOutput);
    }
    // Empty tags become null and so become absent optionals. The three header parts are
    // XML-unescaped, so "a &amp; b" becomes "a & b", while the message body is kept as rendered.
    return new RenderedContent.Builder()
        .setFromName(StringEscapeUtils.unescapeXml(groupOrNull(matcher, FROM_NAME_GROUP)))
        .setSubject(StringEscapeUtils.unescapeXml(groupOrNull(matcher, SUBJECT_GROUP)))
        .setText(StringEscapeUtils.unescapeXml(groupOrNull(matcher, TEXT_GROUP)))
        .setMessage(groupOrNull(matcher, MESSAGE_GROUP))
        .buildCopy();
  }

  private static String groupOrNull(Matcher matcher, int group) {
    return Strings.emptyToNull(matcher.group(group));
  }
}
