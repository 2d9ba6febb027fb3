/*
 * Marks jsoup elements that contain widget markers and strips markers from rendered HTML. process
 * runs two passes: elements whose own text holds markers, then attribute values on every element.
 * Each marker found increments a data-hs-contains-widget-<name> counter on the element and sets
 * the data-hs-contains-widget flag. toMarker builds a marker for a widget name and stripMarkers
 * removes every marker from an HTML string.
 */
package com.hubspot.content;

import static java.util.regex.Pattern.MULTILINE;
import static java.util.regex.Pattern.compile;
import static org.slf4j.LoggerFactory.getLogger;

import com.google.common.annotations.VisibleForTesting;
import com.hubspot.content.model.BundleRequest;
import com.yammer.metrics.annotation.Timed;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.slf4j.Logger;

/**
 * Utility class for pre and post processing of widget markers.
 *
 * Pre-processing is marking elements that contain widgets. Post-processing is removing those markers.
 *
 * The structure of a marker is: "!--widget-marker-%s--!" where %s could be anything but white space
 * and a bang.
 */
public class WidgetMarkers {

  private static final String ATTRIBUTE = "data-hs-contains-widget";
  private static final String CONTAINS_WIDGET_FORMAT = ATTRIBUTE + "-%s";
  private static final String MARKER_PREFIX = "!--widget-marker-";
  private static final String MARKER_FORMAT = MARKER_PREFIX + "%s--!";
  /**
   * Selects elements whose own text, not their descendants' text, contains the marker prefix.
   */
  private static final String MARKER_SELECTOR = String.format(
    ":matchesOwn(%s)",
    MARKER_PREFIX
  );
  /**
   * The group captures the widget name: "!--widget-marker-hero--!" yields "hero", and a name with
   * hyphens such as "a-b" is captured whole.
   */
  private static final Pattern MARKER_PATTERN = compile(
    String.format(MARKER_FORMAT, "([^\\s!]+)"),
    MULTILINE
  );

  private static final Logger LOG = getLogger(WidgetMarkers.class);

  @Timed
  public void process(Document document) {
    markOwnTextWidgets(document);
    markAttributeWidgets(document);
  }

  public String stripMarkers(String html) {
    // Only complete markers are removed; a prefix with no closing "--!" or with whitespace in the
    // name stays in the output.
    return MARKER_PATTERN.matcher(html).replaceAll("");
  }

  public static String toMarker(String widgetName) {
    return String.format(MARKER_FORMAT, widgetName);
  }

  public static boolean isInpageEditor(BundleRequest bundleRequest) {
    return bundleRequest.getInpageEditorUI();
  }

  @VisibleForTesting
  static void markOwnTextWidgets(Document document) {
    // Because only own text is searched, a marker counts on its nearest enclosing element and not
    // on its ancestors.
    for (Element element : document.select(MARKER_SELECTOR)) {
      for (String widgetName : extractMarkerIds(element.ownText())) {
        incrementWidgetCount(element, widgetName);
      }
    }
  }

  @VisibleForTesting
  static void markAttributeWidgets(Document document) {
    // Both passes feed the same counter, so an element with one marker in its text and one in an
    // attribute ends with a count of 2.
    for (Element element : document.getAllElements()) {
      for (Attribute attribute : element.attributes()) {
        if (attribute.getValue().contains(MARKER_PREFIX)) {
          for (String widgetName : extractMarkerIds(attribute.getValue())) {
            incrementWidgetCount(element, widgetName);
          }
        }
      }
    }
  }

  @VisibleForTesting
  static List<String> extractMarkerIds(String text) {
    Matcher matcher = MARKER_PATTERN.matcher(text);
    List<String> ids = new ArrayList<>();
    while (matcher.find()) {
      if (matcher.groupCount() == 1) {
        ids.add(matcher.group(1));
      }
    }
    // Logged when text held the prefix but no complete marker, such as a missing "--!" terminator.
    if (ids.isEmpty()) {
      LOG.error("Failed to parse widget marker: '{}'", text);
    }
    return ids;
  }

  @VisibleForTesting
  static void incrementWidgetCount(Element element, String widgetName) {
    String attrName = String.format(CONTAINS_WIDGET_FORMAT, widgetName);

    // An existing count of "2" becomes "3"; an unparseable value is logged and the count restarts,
    // becoming 1.
    int count = 0;
    if (element.hasAttr(attrName)) {
      try {
        count = Integer.parseInt(element.attr(attrName));
      } catch (NumberFormatException e) {
        LOG.error("Error parsing widget marker '{}'", element.attr(attrName), e);
      }
    }

    count++;
    element.attr(attrName, String.valueOf(count));
    // The general flag is set on every increment whatever the widget name.
    element.attr(ATTRIBUTE, "true");
  }
}
