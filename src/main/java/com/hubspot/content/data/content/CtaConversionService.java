/*
 * Keeps a content item's CTA map and placement GUID set in step with the CTAs its widgets
 * reference. syncCtas collects GUIDs from CTA widgets, from template calls in rich-text smart
 * objects, and from both template calls and CTA wrapper spans in rich-text and raw-HTML bodies and
 * a blog post's body. It then drops map keys and placement GUIDs no longer referenced, adds new
 * ones, and fills the map with embed codes fetched for every remaining key, mutating the content
 * in place.
 */
package com.hubspot.content.data.content;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.Iterators;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.google.inject.Inject;
import com.hubspot.content.CombinedEmbedCodeClient;
import com.hubspot.content.EmbedCodes;
import com.hubspot.content.Json;
import com.hubspot.content.Pair2;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.BlogPost;
import com.hubspot.content.model.Category;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.JsonBodiedEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CtaConversionService {

  private static final Logger LOG = LoggerFactory.getLogger(CtaConversionService.class);

  private final CombinedEmbedCodeClient embedCodeClient;

  @Inject
  public CtaConversionService(CombinedEmbedCodeClient ctaMultiEmbedCodeClient) {
    this.embedCodeClient = ctaMultiEmbedCodeClient;
  }

  public void syncCtas(Content content) {
    // A missing CTA map becomes an empty JSON object, so the later ObjectNode casts and field-name
    // scans have a node to work on.
    if (!Truthiness.truthy(content.getCtas())) {
      content.setCtas(Json.mapper.createObjectNode());
    }

    Set<String> guids = collectCtaGuids(content);

    // Removal runs first, so the embed-code fetch only asks for GUIDs still referenced.
    removeUnusedCtas(content, guids);
    updatePlacementGuids(content, guids);
  }

  /**
   * Takes the first argument of each cta(...) call, trimmed and stripped of quotes: "{{ cta('abc',
   * 'x') }}" yields abc. The argument stops at a comma or closing parenthesis and cannot hold '|'
   * or '^'; duplicates collapse.
   */
  @VisibleForTesting
  protected Set<String> extractCtaGuidsFromTemplate(String content) {
    List<String> guids = new ArrayList<>();

    if (Truthiness.truthy(content)) {
      final Pattern ctaCall = Pattern.compile("\\{\\{\\s*cta\\(([^,|^\\)]+)[^\\)]*\\)\\s*\\}\\}");
      Matcher ctaCallMatcher = ctaCall.matcher(content);

      while (ctaCallMatcher.find()) {
        String lookupString = ctaCallMatcher.group(1);
        lookupString = lookupString.trim().replaceAll("[\"']", "");
        guids.add(lookupString);
      }
    }

    return new HashSet<>(guids);
  }

  /**
   * Uses the id of each span with class hs-cta-wrapper minus the hs-cta-wrapper- text, so
   * hs-cta-wrapper-abc gives abc; spans without an id are skipped, and a parse failure is logged
   * with the GUIDs found so far returned.
   */
  @VisibleForTesting
  protected Set<String> extractCtaGuidsFromHtml(String html) {
    Set<String> guids = new HashSet<>();

    if (Truthiness.truthy(html)) {
      try {
        Document document = Jsoup.parse(html);
        Elements ctaDivs = document.select("span.hs-cta-wrapper");

        for (Element ctaDiv : ctaDivs) {
          if (Truthiness.truthy(ctaDiv.id())) {
            guids.add(ctaDiv.id().replace("hs-cta-wrapper-", ""));
          }
        }
      } catch (Exception e) {
        LOG.error("Unable to get cta guids", e);
      }
    }

    return guids;
  }

  /**
   * Each referenced GUID gets a placement entry and, if it has no truthy map value, a null key so
   * it is among the names sent to the fetch. Fetched codes then overwrite their keys; on a failed
   * or empty fetch, new keys stay null.
   */
  private void updatePlacementGuids(Content node, Set<String> templateCtaGuids) {
    Set<String> placementGuids = node.getPlacementGuids();
    for (String cta : templateCtaGuids) {
      if (!node.getPlacementGuids().contains(cta)) {
        placementGuids.add(cta);
      }
      if (node.getCtas() instanceof ObjectNode &&
          !Truthiness.truthy(JsonBodiedEntity.getValueFromNode((ObjectNode) node.getCtas(), cta, null, Object.class))) {
        ((ObjectNode) node.getCtas()).putNull(cta);
      }
    }
    node.setPlacementGuids(placementGuids);

    Map<String, EmbedCodes> combinedCodes = fetchCombinedEmbedCodes(
        node.getPortalId(),
        Lists.newArrayList(Iterators.filter(node.getCtas().fieldNames(), String.class))
    );

    for (Map.Entry<String, EmbedCodes> entry : combinedCodes.entrySet()) {
      ((ObjectNode) node.getCtas()).putPOJO(entry.getKey(), entry.getValue());
    }
  }

  /**
   * An empty key list skips the remote call; a client failure is logged and yields an empty map.
   */
  private Map<String, EmbedCodes> fetchCombinedEmbedCodes(int portalId, List<String> ctaGuids) {
    if (Truthiness.truthy(ctaGuids)) {
      try {
        return embedCodeClient.fetchCombinedEmbedCodes(portalId, ctaGuids).getEmbedCodes();
      } catch (Exception e) {
        LOG.error("Unable to get combined embed codes", e);
      }
    }
    return new HashMap<>();
  }

  private Set<String> collectCtaGuids(Content content) {
    Pair2<List<String>, Set<String>> widgetData = collectWidgetCtaData(content);

    // The widget-scan set is extended in place with GUIDs found in the collected HTML strings.
    Set<String> ctaGuids = widgetData.getSecond();

    for (String templateString : widgetData.getFirst()) {
      ctaGuids.addAll(extractCtaGuidsFromTemplate(templateString));
      ctaGuids.addAll(extractCtaGuidsFromHtml(templateString));
    }

    return ctaGuids;
  }

  private Pair2<List<String>, Set<String>> collectWidgetCtaData(Content content) {
    List<String> htmlToCheck = new ArrayList<>();
    Set<String> ctaGuids = new HashSet<>();

    for (Map<String, Object> widget : content.getAllWidgets()) {

      // Widgets marked deleted contribute nothing.
      if (Truthiness.truthy(widget.get("deleted_at"))) {
        continue;
      }

      String type = (String) widget.get("type");
      Object body = widget.get("body");
      // Only widgets with a type and a map body are read; queued html may be null and is then
      // ignored by both extractors.
      if (Truthiness.truthy(body) && Truthiness.truthy(type) && Map.class.isAssignableFrom(body.getClass())) {
        Map<String, Object> actualBody = (Map<String, Object>) body;
        if (type.equalsIgnoreCase("rich_text") || type.equalsIgnoreCase("raw_html")) {
          htmlToCheck.add((String) actualBody.get("html"));
        }
        if (type.equalsIgnoreCase("rich_text")) {

          // Smart objects are scanned with the template pattern only, not as HTML.
          List<Map<String, Object>> smartWidgets = (List<Map<String, Object>>) widget.getOrDefault("smart_objects", Lists.newArrayList());

          if (Truthiness.truthy(smartWidgets)) {
            for (Map<String, Object> smartWidget : smartWidgets) {
              Map<String, Object> smartBody = (Map<String, Object>) smartWidget.get("body");

              if (Truthiness.truthy(smartBody)) {
                ctaGuids.addAll(extractCtaGuidsFromTemplate((String) smartBody.get("html")));
              }
            }
          }
        }

        if (type.equalsIgnoreCase("cta")) {
          String ctaGuid = (String) actualBody.get("guid");

          if (Truthiness.truthy(ctaGuid)) {
            ctaGuids.add(ctaGuid);
          }
        }
      }
    }

    // Blog-post content must be a BlogPost instance for this cast.
    if (Category.BLOG_POST.getId().equals(content.getCategoryId())) {
      htmlToCheck.add(((BlogPost) content).getPostBody());
    } else if (Category.EMAIL.getId().equals(content.getCategoryId())) {
    }

    return new Pair2<>(htmlToCheck, ctaGuids);
  }

  private void removeUnusedCtas(Content node, Set<String> ctaGuids) {
    // Keys are copied into a separate set first, so removing entries from the live CTA node does
    // not disturb the loop.
    HashSet<String> keys = Sets.newHashSet(Iterators.filter(node.getCtas().deepCopy().fieldNames(), String.class));
    for (String key : keys) {
      if (!ctaGuids.contains(key)) {
        ((ObjectNode) node.getCtas()).remove(key);
      }
    }

    // Placement GUIDs keep only referenced, non-null values.
    node.setPlacementGuids(node.getPlacementGuids().stream()
                                  .filter(s -> s != null)
                                  .filter(ctaGuids::contains)
                                  .collect(Collectors.toSet())
    );
  }

}
