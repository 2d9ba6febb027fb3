/*
 * Builds an in-memory catalogue of built-in layouts once, at construction, and serves lookups and
 * filtered listings from it. The constructor first renders a fixed set of shared template snippets
 * into a JSON-escaped map from name to text. It then renders every .json resource under the
 * layouts.builtin classpath prefix against that map, converts each result into a Layout, marks it
 * builtin, and indexes it both by builtin id and by normalized path. After that the maps are only
 * read. listLayouts narrows the catalogue per portal using gate checks from the injected
 * GateCheckerProxy, and listLayoutsByTemplateType filters by template type alone.
 */
package com.hubspot.content.data.layouts;

import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.hubspot.content.GateCheckerProxy;
import com.hubspot.content.GuavaCollectors;
import com.hubspot.content.Json;
import com.hubspot.content.JsonUtils;
import com.hubspot.content.TemplateRenderer;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.Category;
import com.hubspot.content.model.TemplateType;
import com.hubspot.content.model.layout.Layout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.inject.Singleton;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.reflections.Reflections;
import org.reflections.scanners.ResourcesScanner;

@Singleton
public class BuiltinLayoutRepository {
  /**
   * Keyed by each layout's builtin id; this map backs getBuiltinLayout, getBuiltinLayoutIds and
   * both listing methods.
   */
  private final Map<String, Layout> layoutsById = new HashMap<>();
  /**
   * Keyed by the layout path with every hyphen turned into an underscore.
   */
  private final Map<String, Layout> layoutsByPath = new HashMap<>();
  private final GateCheckerProxy client;
  /**
   * Maps each snippet name to its rendered, JSON-escaped text; it is passed to each layout
   * resource as that resource is rendered.
   */
  private final Map<String, String> sharedTemplates;

  /*
   * Reads all builtin layouts from the classpath when constructed.
   */
  @Inject
  public BuiltinLayoutRepository(GateCheckerProxy client) {
    this.client = client;

    // The snippets must be built before the resource loop, because every layout resource is
    // rendered against this map. Guava's builder rejects duplicate keys when build is called, so
    // adding a snippet under an existing name makes construction fail.
    ImmutableMap.Builder<String, String> builder = ImmutableMap.builder();

    // Each snippet is escaped with escapeJson because the layout resources it is fed into are
    // parsed as JSON afterwards; raw quotes or line breaks from the snippet text would otherwise
    // break that parse.
    builder.put(
      "default_rich_html",
      StringEscapeUtils.escapeJson(
        TemplateRenderer.renderTemplate("layouts/builtin/shared/default-rich-html.template")
      )
    );

    builder.put(
      "default_rich_html_contact_confirm",
      StringEscapeUtils.escapeJson(
        TemplateRenderer.renderTemplate(
          "layouts/builtin/shared/default-rich-html-contact-confirm.template"
        )
      )
    );

    builder.put(
      "default_one_line",
      StringEscapeUtils.escapeJson(
        TemplateRenderer.renderTemplate("layouts/builtin/shared/default-one-line.template")
      )
    );

    builder.put(
      "default_img_src",
      StringEscapeUtils.escapeJson(
        TemplateRenderer.renderTemplate("layouts/builtin/shared/default-img-src.template")
      )
    );

    builder.put(
      "default_thankyou_deliver",
      StringEscapeUtils.escapeJson(
        TemplateRenderer.renderTemplate(
          "layouts/builtin/shared/default-thankyou-deliver.template"
        )
      )
    );

    builder.put(
      "default_thankyou_additional",
      StringEscapeUtils.escapeJson(
        TemplateRenderer.renderTemplate(
          "layouts/builtin/shared/default-thankyou-additional.template"
        )
      )
    );

    builder.put(
      "default_blog_post_html",
      StringEscapeUtils.escapeJson(
        TemplateRenderer.renderTemplate("layouts/builtin/blog/default-blog-post.template")
      )
    );

    builder.put(
      "default_blog_listing_html",
      StringEscapeUtils.escapeJson(
        TemplateRenderer.renderTemplate(
          "layouts/builtin/blog/default-blog-listing.template"
        )
      )
    );

    builder.put(
      "default_can_spam_field_link_css",
      StringEscapeUtils.escapeJson(
        TemplateRenderer.renderTemplate(
          "layouts/builtin/shared/default-can-spam-field-link-css.template"
        )
      )
    );

    builder.put(
      "default_can_spam_field_link_colored_css",
      StringEscapeUtils.escapeJson(
        TemplateRenderer.renderTemplate(
          "layouts/builtin/shared/default-can-spam-field-link-colored-css.template"
        )
      )
    );

    builder.put(
      "default_can_spam_field_address_1",
      StringEscapeUtils.escapeJson(
        TemplateRenderer.renderTemplate(
          "layouts/builtin/shared/default-can-spam-field-address-1.template"
        )
      )
    );

    builder.put(
      "default_can_spam_field_address_2",
      StringEscapeUtils.escapeJson(
        TemplateRenderer.renderTemplate(
          "layouts/builtin/shared/default-can-spam-field-address-2.template"
        )
      )
    );

    builder.put(
      "default_can_spam_field_city",
      StringEscapeUtils.escapeJson(
        TemplateRenderer.renderTemplate(
          "layouts/builtin/shared/default-can-spam-field-city.template"
        )
      )
    );

    builder.put(
      "default_can_spam_field_company_name",
      StringEscapeUtils.escapeJson(
        TemplateRenderer.renderTemplate(
          "layouts/builtin/shared/default-can-spam-field-company-name.template"
        )
      )
    );

    builder.put(
      "default_can_spam_field_country",
      StringEscapeUtils.escapeJson(
        TemplateRenderer.renderTemplate(
          "layouts/builtin/shared/default-can-spam-field-country.template"
        )
      )
    );

    builder.put(
      "default_can_spam_field_email_preferences",
      StringEscapeUtils.escapeJson(
        TemplateRenderer.renderTemplate(
          "layouts/builtin/shared/default-can-spam-field-email-preferences.template"
        )
      )
    );

    builder.put(
      "default_can_spam_field_simple_email_preferences",
      StringEscapeUtils.escapeJson(
        TemplateRenderer.renderTemplate(
          "layouts/builtin/shared/default-can-spam-field-simple-email-preferences.template"
        )
      )
    );

    builder.put(
      "default_can_spam_field_simple_unsubscribe_all",
      StringEscapeUtils.escapeJson(
        TemplateRenderer.renderTemplate(
          "layouts/builtin/shared/default-can-spam-field-simple-unsubscribe-all.template"
        )
      )
    );

    builder.put(
      "default_can_spam_field_state",
      StringEscapeUtils.escapeJson(
        TemplateRenderer.renderTemplate(
          "layouts/builtin/shared/default-can-spam-field-state.template"
        )
      )
    );

    builder.put(
      "default_can_spam_field_subscription",
      StringEscapeUtils.escapeJson(
        TemplateRenderer.renderTemplate(
          "layouts/builtin/shared/default-can-spam-field-subscription.template"
        )
      )
    );

    builder.put(
      "default_can_spam_field_subscription_confirmation_link",
      StringEscapeUtils.escapeJson(
        TemplateRenderer.renderTemplate(
          "layouts/builtin/shared/default-can-spam-field-subscription-confirmation-link.template"
        )
      )
    );

    builder.put(
      "default_can_spam_field_unsubscribe_all",
      StringEscapeUtils.escapeJson(
        TemplateRenderer.renderTemplate(
          "layouts/builtin/shared/default-can-spam-field-unsubscribe-all.template"
        )
      )
    );

    builder.put(
      "default_can_spam_field_unsubscribe_link",
      StringEscapeUtils.escapeJson(
        TemplateRenderer.renderTemplate(
          "layouts/builtin/shared/default-can-spam-field-unsubscribe-link.template"
        )
      )
    );

    builder.put(
      "default_can_spam_field_zip",
      StringEscapeUtils.escapeJson(
        TemplateRenderer.renderTemplate(
          "layouts/builtin/shared/default-can-spam-field-zip.template"
        )
      )
    );

    builder.put(
      "default_can_spam",
      StringEscapeUtils.escapeJson(
        TemplateRenderer.renderTemplate("layouts/builtin/shared/default-can-spam.template")
      )
    );

    builder.put(
      "default_can_spam_for_email_subscription_confirmation",
      StringEscapeUtils.escapeJson(
        TemplateRenderer.renderTemplate(
          "layouts/builtin/shared/default-can-spam-for-email-subscription-confirmation.template"
        )
      )
    );

    builder.put(
      "default_can_spam_for_resubscribe",
      StringEscapeUtils.escapeJson(
        TemplateRenderer.renderTemplate(
          "layouts/builtin/shared/default-can-spam-for-resubscribe.template"
        )
      )
    );

    builder.put(
      "default_can_spam_for_simple_email",
      StringEscapeUtils.escapeJson(
        TemplateRenderer.renderTemplate(
          "layouts/builtin/shared/default-can-spam-for-simple-email.template"
        )
      )
    );

    builder.put(
      "default_email_body",
      StringEscapeUtils.escapeJson(
        TemplateRenderer.renderTemplate(
          "layouts/builtin/shared/default-email-body.template"
        )
      )
    );

    builder.put(
      "default_email_body_optin",
      StringEscapeUtils.escapeJson(
        TemplateRenderer.renderTemplate(
          "layouts/builtin/shared/default-email-body-optin.template"
        )
      )
    );

    builder.put(
      "default_email_body_subscription_confirmation",
      StringEscapeUtils.escapeJson(
        TemplateRenderer.renderTemplate(
          "layouts/builtin/shared/default-email-body-subscription-confirmation.template"
        )
      )
    );

    builder.put(
      "default_email_optin_confirmation",
      StringEscapeUtils.escapeJson(
        TemplateRenderer.renderTemplate(
          "layouts/builtin/shared/default-email-optin-confirmation.template"
        )
      )
    );
    builder.put(
      "default_email_body_optin_followup",
      StringEscapeUtils.escapeJson(
        TemplateRenderer.renderTemplate(
          "layouts/builtin/shared/default-email-body-optin-followup.template"
        )
      )
    );

    builder.put(
      "default_email_body_resubscribe",
      StringEscapeUtils.escapeJson(
        TemplateRenderer.renderTemplate(
          "layouts/builtin/shared/default-email-body-resubscribe.template"
        )
      )
    );

    builder.put(
      "default_resubscribe_confirmation",
      StringEscapeUtils.escapeJson(
        TemplateRenderer.renderTemplate(
          "layouts/builtin/shared/default-resubscribe-confirmation.template"
        )
      )
    );

    builder.put(
      "default_unsubscribe_confirmation",
      StringEscapeUtils.escapeJson(
        TemplateRenderer.renderTemplate(
          "layouts/builtin/shared/default-unsubscribe-confirmation.template"
        )
      )
    );

    builder.put(
      "default_view_as_web_page",
      StringEscapeUtils.escapeJson(
        TemplateRenderer.renderTemplate(
          "layouts/builtin/shared/default-view-as-web-page.template"
        )
      )
    );

    builder.put(
      "default_email_body_with_floated_image_left",
      StringEscapeUtils.escapeJson(
        TemplateRenderer.renderTemplate(
          "layouts/builtin/shared/default-email-body-with-floated-image-left.template"
        )
      )
    );

    builder.put(
      "default_email_body_with_floated_image_right",
      StringEscapeUtils.escapeJson(
        TemplateRenderer.renderTemplate(
          "layouts/builtin/shared/default-email-body-with-floated-image-right.template"
        )
      )
    );

    builder.put(
      "default_grey_email_feature_with_600px_by_100px_img",
      StringEscapeUtils.escapeJson(
        TemplateRenderer.renderTemplate(
          "layouts/builtin/shared/default-grey-email-feature-with-600px-by-100px-img.template"
        )
      )
    );

    builder.put(
      "default_grey_email_feature_with_600px_by_200px_img",
      StringEscapeUtils.escapeJson(
        TemplateRenderer.renderTemplate(
          "layouts/builtin/shared/default-grey-email-feature-with-600px-by-200px-img.template"
        )
      )
    );

    // The built map is immutable, so getSharedTemplates can hand it out directly.
    sharedTemplates = builder.build();

    Reflections reflections = new Reflections("layouts.builtin", new ResourcesScanner());

    // Only resources whose names end in .json are treated as layouts; the .template snippets
    // loaded above do not match.
    for (String resourcePath : reflections.getResources(Pattern.compile(".*\\.json"))) {
      try {
        // Each resource is rendered with the shared snippets, parsed to a map, and converted to a
        // Layout by the shared Jackson mapper, so a rendering, JSON or mapping error lands in the
        // catch below.
        Layout layout = JsonUtils
          .getMapper()
          .convertValue(
            Json.parseMapUnchecked(
              TemplateRenderer.renderTemplateResource(resourcePath, sharedTemplates)
            ),
            Layout.class
          );

        // The flag is set here rather than taken from the resource, so every layout in this
        // repository reports itself as builtin.
        layout.setBuiltin(true);
        // A second resource with the same builtin id replaces the first one in this map; the scan
        // order decides which one remains.
        layoutsById.put(layout.getBuiltinId(), layout);
        // Normalizes the key: for example, a path "generated/foo-bar.html" is stored as
        // "generated/foo_bar.html". findLayoutByPath does not normalize its argument, so callers
        // must already use underscores.
        String key = layout.getPath().replace("-", "_");
        layoutsByPath.put(key, layout);
      } catch (Exception e) {
        // Any failing resource aborts construction with the resource path in the message, so a
        // partly loaded repository is never created.
        throw new IllegalStateException(
          "Error loading builtin template: " + resourcePath,
          e
        );
      }
    }
  }

  /**
   * Looks up a layout by builtin id and throws IllegalArgumentException instead of returning null
   * when the id is unknown.
   */
  public Layout getBuiltinLayout(String id) {
    Layout layout = layoutsById.get(id);

    if (layout == null) {
      throw new IllegalArgumentException("No builtin layout exists for id: " + id);
    }

    return layout;
  }

  /**
   * Returns the map's live key view rather than a copy.
   */
  public Set<String> getBuiltinLayoutIds() {
    return layoutsById.keySet();
  }

  /**
   * The prefix is stripped with String.replace, which removes every occurrence, not only a leading
   * one; for example, path "x/a_b.html" with prefix "x/" looks up "a_b.html". A null or empty
   * prefix leaves the path unchanged, and an unknown path gives an empty Optional.
   */
  public Optional<Layout> findLayoutByPath(String path, String prefixToRemove) {
    if (StringUtils.isNotEmpty((prefixToRemove))) {
      path = path.replace(prefixToRemove, "");
    }

    return Optional.ofNullable(layoutsByPath.get(path));
  }

  /**
   * Performs the same lookup with no prefix removal.
   */
  public Optional<Layout> findLayoutByPath(String path) {
    return findLayoutByPath(path, null);
  }

  public Map<String, String> getSharedTemplates() {
    return sharedTemplates;
  }

  /**
   * Lists the builtin layouts visible to one portal. A layout is kept when its category id is in
   * an allowed set or its template type is in an allowed set, and it must then also pass each
   * extra exclusion below. For example, with "cos_blog_tab" off, blog_post leaves the type set and
   * BLOG_POST never enters the category set, but a blog_post-type layout whose category is
   * UNMAPPED still passes.
   */
  public List<Layout> listLayouts(
    int portalId,
    boolean includeDeleted,
    boolean excludeUngenerated
  ) {
    // Copies the values so the stream does not run over the map directly.
    List<Layout> layouts = new ArrayList<>(layoutsById.values());

    Set<Integer> categoryIds = new HashSet<>();
    // The UNMAPPED category is allowed for every portal, whatever its gates.
    categoryIds.add(Category.UNMAPPED.getId());

    // All template types start allowed; each gate below either adds a category or removes a type.
    Set<TemplateType> templateTypes = new HashSet<>(Arrays.asList(TemplateType.values()));

    if (client.hasValue("cos_blog_tab", portalId)) {
      categoryIds.add(Category.BLOG_POST.getId());
    } else {
      templateTypes.remove(TemplateType.blog_post);
    }

    // With this gate on, the email category is allowed and subscription_preferences is removed
    // from the types; with the gate off, only the email type is removed.
    if (client.hasValue("cos:contacts:universal_email20", portalId)) {
      categoryIds.add(Category.EMAIL.getId());
      templateTypes.remove(TemplateType.subscription_preferences);
    } else {
      templateTypes.remove(TemplateType.email);
    }

    if (client.hasValue("cos_landing_pages_tab", portalId)) {
      categoryIds.add(Category.LANDING_PAGE.getId());
    } else {
      templateTypes.remove(TemplateType.landing_page);
    }

    // The two sets are combined with OR, so a layout needs to match only one of them.
    Predicate<Layout> predicate = layout ->
      categoryIds.contains(layout.getCategoryId()) ||
      templateTypes.contains(layout.getTemplateType());

    // The remaining conditions are combined with AND, so they exclude layouts even when their
    // category was allowed above.
    if (!client.hasValue("cos_email_unsubscribe_notify", portalId)) {
      predicate =
        predicate.and(layout -> layout.getTemplateType() != TemplateType.unsubscribe_confirmation_email);
    }

    if (!client.hasValue("cos_email_resubscribe_notify", portalId)) {
      predicate =
        predicate.and(layout -> layout.getTemplateType() != TemplateType.resubscribe_confirmation_email);
    }

    // Checks the landing-pages gate a second time; when it is off, password_page layouts are
    // dropped in addition to the landing_page type removed above.
    if (!client.hasValue("cos_landing_pages_tab", portalId)) {
      predicate = predicate.and(layout -> layout.getTemplateType() != TemplateType.password_page);
    }

    // A layout counts as deleted when its deletedAt is truthy; such layouts are dropped unless the
    // caller asks for them.
    if (!includeDeleted) {
      predicate = predicate.and(layout -> !Truthiness.truthy(layout.getDeletedAt()));
    }

    // Layouts with category id 2 are kept only when they carry a truthy generator; layouts in
    // other categories are unaffected.
    if (excludeUngenerated) {
      predicate =
        predicate.and(
          layout ->
            layout.getCategoryId().intValue() != 2 ||
            Truthiness.truthy(layout.getGenerator())
        );
    }

    return layouts.stream().filter(predicate).collect(Collectors.toList());
  }

  /**
   * Filters by the given template types without any portal gates. Deleted layouts and category-2
   * layouts without a generator are always excluded, and the result is an immutable list.
   */
  public List<Layout> listLayoutsByTemplateType(List<TemplateType> templateTypes) {
    return new ArrayList<>(layoutsById.values())
      .stream()
        .filter(layout -> templateTypes.contains(layout.getTemplateType()))
        .filter(layout -> !Truthiness.truthy(layout.getDeletedAt()))
        .filter(
          layout ->
            layout.getCategoryId().intValue() != 2 ||
            Truthiness.truthy(layout.getGenerator())
        )
        .collect(GuavaCollectors.toImmutableList());
  }
}
