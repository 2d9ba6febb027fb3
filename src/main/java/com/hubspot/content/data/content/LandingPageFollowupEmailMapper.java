/*
 * Reads and edits follow-up settings in form widgets stored as nested maps. getFollowupEmailIds
 * walks a page's top-level widgets and container widgets, records each live form whose follow-up
 * types include simple, keyed by widget name or else id, with its email id or null, then fills
 * null entries from the page as stored in the repository. stripSimpleFollowUpType removes the
 * simple type from a body's comma-separated list.
 */
package com.hubspot.content.data.content;

import com.google.common.base.Joiner;
import com.google.common.collect.Iterators;
import com.google.inject.Provider;
import com.google.seventeen.common.base.Splitter;
import com.google.seventeen.common.collect.Lists;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.Page;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.lang3.math.NumberUtils;

public class LandingPageFollowupEmailMapper {
  protected static final String SIMPLE_EMAIL_FOR_BUFFER_ID = "simple_email_for_buffer_id";
  protected static final String SIMPLE_EMAIL_FOR_LIVE_ID = "simple_email_for_live_id";
  protected static final String FORM_FOLLOW_UP_TYPE = "form_follow_ups_follow_up_type";

  private final Provider<PageRepository> pageRepositoryProvider;

  @Inject
  public LandingPageFollowupEmailMapper(Provider<PageRepository> landingPageRepository) {
    this.pageRepositoryProvider = landingPageRepository;
  }

  /**
   * Ids from the passed content win; the stored copy, found by the same portal and id, only fills
   * keys present with a null id. Example: passed {signup: null, contact: 5} and stored {signup: 9,
   * contact: 6, other: 3} give {signup: 9, contact: 5}, and other is not added.
   */
  public Map<String, Long> getFollowupEmailIds(Content content) {
    Map<String, Long> emailIds = collectFormEmailIds(content, "simple");
    Optional<Page> master = pageRepositoryProvider.get().findById(content.getPortalId(), content.getId());
    if (master.isPresent()) {
      Map<String, Long> masterEmailIdsByName = collectFormEmailIds(master.get(), "simple");
      for (Map.Entry<String, Long> e : masterEmailIdsByName.entrySet()) {
        if (emailIds.containsKey(e.getKey()) && emailIds.get(e.getKey()) == null) {
          emailIds.put(e.getKey(), e.getValue());
        }
      }
    }
    return emailIds;
  }

  /**
   * Removes the "simple" entry from the body's comma-separated follow-up types, dropping the key when nothing else is left.
   */
  public void stripSimpleFollowUpType(Map<String, Object> body) {
    if (Truthiness.truthy(body) && Truthiness.truthy(body.get(FORM_FOLLOW_UP_TYPE))) {
      // Example: simple,automation becomes automation, and simple alone removes the key. Parts are
      // not trimmed, so " simple" with a leading space is not matched.
      List<String> values = Splitter.on(',').splitToList((String) body.get(FORM_FOLLOW_UP_TYPE));
      if (values.contains("simple")) {
        if (values.size() == 1) {
          body.remove(FORM_FOLLOW_UP_TYPE);
        } else {
          Iterator<String> filterIterator = Iterators.filter(values.iterator(), it -> !it.equals("simple"));
          body.put(FORM_FOLLOW_UP_TYPE, Joiner.on(',').join(filterIterator));
        }
      }
    }
  }

  /**
   * A null content gives an empty map. Top-level widgets are read first, then each container's
   * widgets list, so a container widget with the same key overwrites an earlier entry.
   */
  private Map<String, Long> collectFormEmailIds(Content content, String mailFollowUpType) {
    Map<String, Long> ids = new HashMap<>();
    if (content == null) {
      return ids;
    }

    for (Map<String, Object> widget : (Collection<Map<String, Object>>) (Collection<?>) content.getWidgets().values()) {
      collectFormEmailId(widget, ids, mailFollowUpType);
    }
    for (Map<String, Object> container : (Collection<Map<String, Object>>) (Collection<?>) content.getWidgetContainers().values()) {
      if (container.containsKey("widgets")) {
        for (Map<String, Object> widget : (List<Map<String, Object>>) container.get("widgets")) {
          collectFormEmailId(widget, ids, mailFollowUpType);
        }
      }
    }
    return ids;
  }

  private void collectFormEmailId(final Map<String, Object> widget,
                                  Map<String, Long> ids,
                                  final String mailFollowUpType) {
    // Only form widgets not marked deleted are read; a missing body counts as empty, and a missing
    // type list as no types.
    if (!"form".equals(widget.get("type")) || Truthiness.truthy(widget.get("deleted_at"))) {
      return;
    }
    Map<String, Object> body = (Map<String, Object>) widget.getOrDefault("body", Collections.emptyMap());
    String followupValuesRaw = (String) body.get(FORM_FOLLOW_UP_TYPE);
    List<String> followUpValues = Truthiness.truthy(followupValuesRaw)
        ? Splitter.on(',').splitToList(followupValuesRaw)
        : Lists.newArrayList();

    // skip this form if it doesn't have the mailFollowUpType of interest
    if (Truthiness.truthy(mailFollowUpType) && !followUpValues.contains(mailFollowUpType)) {
      return;
    }

    // The key is recorded with null first, so a form with a simple follow-up but no email id still
    // appears for validation to catch. A widget with neither name nor id is not recorded.
    if (widget.containsKey("name")) {
      ids.put((String) widget.get("name"), null);
    } else if (widget.containsKey("id")) {
      ids.put(Objects.toString(widget.get("id")), null);
    }

    Long simpleEmailForLiveId = getLong(body.get(SIMPLE_EMAIL_FOR_LIVE_ID));
    if (Truthiness.truthy(simpleEmailForLiveId)) {
      if (widget.containsKey("name")) {
        ids.put((String) widget.get("name"), simpleEmailForLiveId);
      } else if (widget.containsKey("id")) {
        ids.put(Objects.toString(widget.get("id")), simpleEmailForLiveId);
      }
    }

    // The buffer id is written after the live id, so it wins when both are set; for example, live
    // 5 and buffer 7 give 7.
    Long simpleEmailForBufferId = getLong(body.get(SIMPLE_EMAIL_FOR_BUFFER_ID));
    if (Truthiness.truthy(simpleEmailForBufferId)) {
      if (widget.containsKey("name")) {
        ids.put((String) widget.get("name"), simpleEmailForBufferId);
      } else if (widget.containsKey("id")) {
        ids.put(Objects.toString(widget.get("id")), simpleEmailForBufferId);
      }
    }
  }

  /**
   * NumberUtils.toLong gives 0 for text that does not parse, and null stays null.
   */
  private Long getLong(Object obj) {
    if (obj == null) {
      return null;
    }
    return NumberUtils.toLong(Objects.toString(obj));
  }
}
