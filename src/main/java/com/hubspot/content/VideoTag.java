package com.hubspot.content;

import com.hubspot.content.hubl.util.Snippets;
import com.hubspot.content.model.utils.URIHelpers;
import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaParam;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Renders a Youtube player to the page and loads a video.
 */
@JinjavaDoc(
    value = "Render a YouTube video embed tag",
    hidden = true,
    params = {
        @JinjavaParam(value = "height"),
        @JinjavaParam(value = "width"),
        @JinjavaParam(value = "value", defaultValue = "http://www.youtube.com/watch?v=dQw4w9WgXcQ")
    }
)
public class VideoTag extends TextTag {

  private static final long serialVersionUID = -8708875797329875811L;
  private static final Logger LOG = LoggerFactory.getLogger(VideoTag.class);

  @Override
  public String getName() {
    return "video";
  }

  /**
   * Checks the value from the attribute and uses basic checks and processing
   * for known video host sites.
   *
   * @param definition the {@see WidgetDefinition}.
   * @param context the {@see WidgetContext}.
   *
   * @return string of YouTube iframed player markup.
   */
  @Override
  public String render(WidgetDefinition definition, WidgetContext context) {
    String height = definition.getString("height", "");
    String width = definition.getString("width", "");
    // The fallback URL is used only when value is unset.
    String youtubeId = extractYoutubeId(definition.getString("value", "http://www.youtube.com/watch?v=G-n9p28Yh8w"));
    Map<String, Object> map = new HashMap<>();
    map.put("height", height);
    map.put("width", width);
    map.put("yt", youtubeId);

    if (StringUtils.isNotBlank(youtubeId) && StringUtils.isNotBlank(height) && StringUtils.isNotBlank(width)) {
      // only add these when all three are present
      return Snippets.template("hubl/video-youtube-height-width").bindAll(map).toString();
    } else if (StringUtils.isNotBlank(youtubeId)) {
      // A missing height or width gives the unsized template, never a partial size.
      return Snippets.template("hubl/video-youtube-nosize").bindAll(map).toString();
    }
    // Reached when no ID was extracted, such as from an unrecognised host or a parse failure.
    return "";
  }

  /**
   * Validates the URL passed in the HubL tag.
   *
   * @param url the URL to parse.
   *
   * @return The YouTube ID of a video or null if not a valid parameter.
   */
  private String extractYoutubeId(String url) {
    // Values not starting with http and containing no slash are taken as bare IDs, so "abc123" is
    // returned unchanged, and null returns null.
    if (!(StringUtils.startsWith(url, "http") || StringUtils.contains(url, "/"))) {
      return url;
    }
    try {
      URI youtubeUri = URIHelpers.toSafeUri(url);

      if ("youtu.be".equals(youtubeUri.getHost())) {
        // Format for youtu.be/abc123
        return youtubeUri.getPath().substring(1);
      } else if ("www.youtube.com".equals(youtubeUri.getHost()) || "youtube.com".equals(youtubeUri.getHost())) {
        if ("/watch".equals(youtubeUri.getPath())) {
          // format for http://www.youtube.com/watch?v=abc123
          for (NameValuePair pair : URLEncodedUtils.parse(youtubeUri, "UTF-8")) {
            if ("v".equals(pair.getName())) {
              return pair.getValue();
            }
          }
        }
        // substringAfter works on the raw URL, so any query string is kept. For example,
        // ".../embed/abc123?rel=0" gives "abc123?rel=0".
        if (youtubeUri.getPath().startsWith("/embed/")) {
          // Format for embed.
          return StringUtils.substringAfter(url, "/embed/");
        }
        if (youtubeUri.getPath().startsWith("/v/")) {
          // URL is something like http://www.youtube.com/v/VIDEO_ID?fs=1&hl=en_US
          return StringUtils.substringAfter(url, "/v/");
        }
      }
    } catch (Exception e) {
      // A parse failure is logged and yields null, so render outputs "".
      LOG.warn("Error parsing youtube video url", e);
    }
    return null;
  }
}
