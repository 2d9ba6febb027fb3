/*
 * Builds a content URL and, in preview or test-send mode with a non-empty preview key, appends an
 * hs_preview query parameter; previewUrl is buildPreviewUrl using the content's own absolute URL.
 */
package com.hubspot.content;

import com.hubspot.content.model.BufferMode;
import com.hubspot.content.model.Content;

import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

public class ContentUrls {

  /**
   * Build a preview URL from a Content instance
   * with the provided BufferMode.
   */
  public static String previewUrl(Content content, BufferMode bufferMode) {
    return buildPreviewUrl(content, bufferMode, Optional.empty());
  }

  public static String buildPreviewUrl(
    Content content,
    BufferMode bufferMode,
    Optional<String> absoluteUrl
  ) {
    // An explicitly supplied URL takes precedence over the URL stored on the content.
    String url = absoluteUrl.isPresent() ? absoluteUrl.get() : content.getAbsoluteUrl();

    if (
      (bufferMode.isPreview() || bufferMode.getIsTestSend()) &&
      StringUtils.isNotEmpty(content.getPreviewKey())
    ) {
      // Extends an existing query string instead of starting a second one: with key "k" and id 5,
      // "/p?a=1" becomes "/p?a=1&hs_preview=k-5" and "/p" becomes "/p?hs_preview=k-5".
      String query = url.contains("?") ? "&" : "?";
      url =
        String.format(
          "%s%shs_preview=%s-%s",
          url,
          query,
          content.getPreviewKey(),
          content.getId()
        );
    }
    return url;
  }
}
