/*
 * Pulls the text of a DSN Diagnostic-Code field at HIGH priority, trimmed and without its label.
 * The end indicator is written as an alternation of a blank line (LF or CRLF) and the next field
 * labels Last-Attempt-Date, Will-Retry-Until, Status and Remote-MTA.
 */
package com.hubspot.content;

import java.util.Optional;

public class DiagnosticCodeParser implements BounceParser {

  private static final SectionExtractor RULE = SectionExtractor
      .ofStringStart(
          "Diagnostic-Code: ",
          SectionBounds
              .literalIgnoreCase(
                  "(\n\n|\r\n\r\n|" +
                      "\nLast-Attempt-Date:|" +
                      "\nWill-Retry-Until:|" +
                      "\nStatus:|" +
                      "\nRemote-MTA:)")
      )
      .trimResult();

  @Override
  public Optional<String> parse(String text) {
    return RULE.extract(text);
  }

  @Override
  public Confidence getPriority() {
    return Confidence.HIGH;
  }
}
