/*
 * Chooses pixel widths for email images: each method takes an email-level maximum width when it is
 * positive and otherwise a fixed width or one derived from the layout, with firstPositive making
 * that choice.
 */
package com.hubspot.content;

import com.hubspot.content.model.Email;
import com.hubspot.content.model.utils.SettingsValueExtractor;

public class EmailImageWidths {

  public static final int DEFAULT_WIDTH = 300;

  public static final int DEFAULT_MIN_WIDTH = 300;
  public static final int FALLBACK_WIDTH = 600;
  public static final int PREVIEW_WIDTH = 300;

  public static int bodyImageWidth(TemplateContext context, Email email) {
    final int fallback = FALLBACK_WIDTH;
    // A non-positive parse result means the domain's email body width is unset.
    int layoutMax = SettingsValueExtractor.parsePixels(
      context.getDomainSettings().getEmailBodyWidth()
    );
    if (layoutMax <= 0) {
      // fall back to the default width if the email body width is not set
      layoutMax = fallback;
    }
    // The RSS image maximum overrides the layout: a maximum of 250 gives 250, while 0 gives
    // layoutMax, 600 when the body width is unset.
    return firstPositive(email.getRssEmailImageMaxWidth(), layoutMax);
  }

  public static int rssImageWidth(Email email) {
    return firstPositive(email.getRssEmailImageMaxWidth(), DEFAULT_WIDTH);
  }

  public static int getImageWidth(Email email) {
    return firstPositive(
      email.blogImageMaxWidthOrDefault(DEFAULT_WIDTH),
      DEFAULT_MIN_WIDTH
    );
  }

  /**
   * Same as getImageWidth except a non-positive blog width yields 600 instead of 300.
   */
  public static int getImageWidthFallback(Email email) {
    return firstPositive(
      email.blogImageMaxWidthOrDefault(DEFAULT_WIDTH),
      FALLBACK_WIDTH
    );
  }

  /**
   * Zero and negative values count as unset; the second value is returned without being checked.
   */
  private static int firstPositive(int first, int second) {
    if (first > 0) {
      return first;
    }
    return second;
  }
}
