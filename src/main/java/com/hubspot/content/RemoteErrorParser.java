/*
 * Extracts the server's reply between "The error that the other server returned was:" and the next
 * blank line, excluding both markers and without trimming. Guice binds it as a singleton.
 */
package com.hubspot.content;

import com.google.inject.Singleton;

import java.util.Optional;

@Singleton
public class RemoteErrorParser implements BounceParser {

  private static final SectionExtractor RULE = SectionExtractor.ofStrings(
      "The error that the other server returned was:\n",
      "\n\n"
  );

  @Override
  public Optional<String> parse(String text) {
    return RULE.extract(text);
  }

  @Override
  public Confidence getPriority() {
    return Confidence.HIGHEST;
  }
}
