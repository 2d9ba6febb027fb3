/*
 * Runs the lifecycle hooks for content records: each LifecycleHandler override casts the model to
 * Content and passes it to a public method. Those methods normalise names, slugs and domains, fill
 * in defaults and widget ids, and merge widgets between versions. They also clone smart-content
 * definitions, keep redirect URL mappings in step with slug, domain or group changes, and record
 * or undo deletion details. The only state shared between hooks lives on the Content object. For
 * example, pruneWidgetDefinitions sets requiresDeletion, which failIfDeletionRequired reads later,
 * and recordDeletion stores deletedBy and stateWhenDeleted, which restoreDeletion reads and
 * clears.
 */
package com.hubspot.content.data.content;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.base.Throwables;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.Value2;
import com.hubspot.content.ContentRenderer;
import com.hubspot.content.TemplateRenderApi;
import com.hubspot.content.TemplateDefinition;
import com.hubspot.content.Widget2;
import com.hubspot.content.UrlMappingClient;
import com.hubspot.content.OptionalRequest;
import com.hubspot.content.data.blog.BlogRepository;
import com.hubspot.content.data.domains.DomainsApiRepository;
import com.hubspot.content.data.exceptions.RecoverableSlugConflictException;
import com.hubspot.content.data.templates.TemplateRepository;
import com.hubspot.content.ContentValidationException;
import com.hubspot.content.ContentCloneException;
import com.hubspot.content.ContentUpdateException;
import com.hubspot.content.ContentChangeEvent;
import com.hubspot.content.EqualOperator;
import com.hubspot.content.IsNullOperator;
import com.hubspot.content.GateCheckerProxy;
import com.hubspot.content.HttpResponse2;
import com.hubspot.content.Model;
import com.hubspot.content.ContentQuery;
import com.hubspot.content.ApiException4;
import com.hubspot.content.UserBriefProvider;
import com.hubspot.content.LifecycleHandler;
import com.hubspot.content.TargetedContentApi;
import com.hubspot.content.TargetedContentException;
import com.hubspot.content.TargetedCriterion;
import com.hubspot.content.TargetedDefinition2;
import com.hubspot.content.TargetingCriteria;
import com.hubspot.content.TicketIdClient;
import com.hubspot.content.VersionedResult;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.ABStatus;
import com.hubspot.content.model.Blog;
import com.hubspot.content.model.Category;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.Domain;
import com.hubspot.content.model.DomainsMap;
import com.hubspot.content.model.ExtensionResource;
import com.hubspot.content.model.State;
import com.hubspot.content.model.SubCategory;
import com.hubspot.content.model.UrlMapping;
import com.hubspot.content.model.utils.Slugifier;
import com.hubspot.jersey.auth.common.UserBrief;

import java.io.IOException;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.ws.rs.core.Response;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Has no mutable fields of its own; every hook reads and writes the Content passed to it or calls
 * an injected collaborator, so each behaviour depends on which hook the caller fires and in what
 * order.
 */
public class BaseContentMixin implements LifecycleHandler {

  private static final Logger LOG = LoggerFactory.getLogger(
      BaseContentMixin.class
  );
  /**
   * Request query parameter; when BooleanUtils.toBoolean reads it as true (for example "true",
   * "yes" or "on"), prepareForSave leaves author fields and the user-changes flag untouched.
   */
  private static final String SKIP_AUTHOR_SETTINGS_PARAM = "skip_author_settings";
  /**
   * deletedBy value that recordDeletion never overwrites and that makes restoreDeletion call the
   * content service when the content was published before deletion.
   */
  private static final String SCOPE_CHANGE = "SCOPE_CHANGE";
  /**
   * Substring in a user's first or last name that marks the caller as an API client rather than a
   * person, in both recordDeletion and prepareForSave.
   */
  private static final String API_MARKER = "-api-";
  /**
   * deletedBy value written by recordDeletion when no person can be credited with the deletion.
   */
  private static final String API_CALL = "API_CALL";

  private final BlogRepository blogRepository;
  private final ContentAbVariantRepository contentAbVariantRepository;
  private final ContentRenderer contentRenderer;
  private final ContentServiceFactory contentServiceFactory;
  private final TargetedContentApi definitionClient;
  private final DomainsApiRepository domainRepository;
  private final TemplateRepository templateRepository;
  private final GeneralContentRepository generalContentRepository;
  private final TemplateRenderApi templateRenderApi;
  private final OptionalRequest requestProvider;
  /**
   * Read on every widget id request in prepareForSave, so each call uses whatever namespace it
   * currently supplies.
   */
  private final Value2<String> ticketNamespace;
  private final TicketIdClient ticketClient;
  private final UrlMappingClient urlMappingClient;
  private final UserBriefProvider userProvider;
  private final GateCheckerProxy gatesClient;
  private final ContentSlugService contentSlugService;
  private final ObjectMapper snakeCaseMapper;

  /**
   * Only stores the injected collaborators; no calls are made until a hook runs.
   */
  @Inject
  public BaseContentMixin(
      BlogRepository blogRepository,
      ContentAbVariantRepository contentAbVariantRepository,
      ContentRenderer contentRenderingClient,
      ContentServiceFactory contentServiceFactory,
      TargetedContentApi definitionClient,
      DomainsApiRepository domainRepository,
      TemplateRepository templateRepository,
      GeneralContentRepository generalContentRepository,
      TemplateRenderApi internalTemplateRenderClient,
      OptionalRequest requestProvider,
      @Named("hubspot.tickets.buffer") Value2<String> ticketNamespace,
      TicketIdClient ticketClient,
      UrlMappingClient urlMappingClient,
      UserBriefProvider userProvider,
      GateCheckerProxy gatesClient,
      ContentSlugService contentSlugService,
      @Named("contentdata.snakecaseobjectmapper") ObjectMapper snakeCaseMapper
  ) {
    this.blogRepository = blogRepository;
    this.contentAbVariantRepository = contentAbVariantRepository;
    this.contentRenderer = contentRenderingClient;
    this.contentServiceFactory = contentServiceFactory;
    this.definitionClient = definitionClient;
    this.domainRepository = domainRepository;
    this.templateRepository = templateRepository;
    this.generalContentRepository = generalContentRepository;
    this.templateRenderApi = internalTemplateRenderClient;
    this.requestProvider = requestProvider;
    this.ticketNamespace = ticketNamespace;
    this.ticketClient = ticketClient;
    this.urlMappingClient = urlMappingClient;
    this.userProvider = userProvider;
    this.gatesClient = gatesClient;
    this.contentSlugService = contentSlugService;
    this.snakeCaseMapper = snakeCaseMapper;
  }

  /**
   * Blog posts always lose their domain. Other content keeps a domain that is set and differs from
   * the portal's primary domain for its category and subcategory, and loses one that equals it.
   * For example, with primary domain D for landing pages, a page saved with domain D is cleared,
   * while one saved with domain E is kept. Content that allows a slug conflict is never changed
   * here.
   */
  private void clearRedundantDomain(Content object) {
    if (object.getCategory().equals(Category.BLOG_POST)) {
      object.clearDomain();
    } else if (!Truthiness.truthy(object.getDomain()) || object.isAllowedSlugConflict()) {
      // Nothing to clear if domain is falsy or if the user specified allowSlugConflict
      return;
    } else {
      // Fetched only on this branch, so blog posts and content without a domain skip the remote
      // lookup.
      final DomainsMap domains = domainRepository.getPrimaryDomains(object.getPortalId());

      SubCategory subCategory = null;
      try {
        // valueOf throws for a null or unknown name; both are swallowed, leaving subCategory null,
        // so the lookup then goes by category alone.
        subCategory = SubCategory.valueOf(object.getSubcategory());
      } catch (Exception e) {
        // Unknown subcategory; look up the domain without one
      }

      Domain defaultDomain = domains.getDomain(object.getCategoryId(), subCategory);
      // Exact, case-sensitive string match; a null primary domain means nothing is cleared.
      if (
          defaultDomain != null && defaultDomain.getDomain().equals(object.getDomain())
      ) {
        object.clearDomain();
      }
    }
  }

  /**
   * Runs after each store, so a folder id never survives on the object handed back to the caller.
   */
  public void clearFolderId(Content object) {
    object.setFolderId(null);
  }

  /**
   * Removes the applied definition pointer from the widget body, replacing it with a cloned definition where possible.
   *
   * @param object
   */
  public void pruneWidgetDefinitions(Content object) {
    // definitionIds collects clones made for earlier widgets, so that a TargetedContentException can
    // delete them. The loop keeps going for later widgets after a failure.
    List<Long> definitionIds = new ArrayList<Long>();

    // Each widget is a live map inside the content, so the definition_id and smart object rewrites
    // below change the content directly.
    for (final Map<String, Object> widget : object.getAllWidgets()) {
      // Widgets without a definition id, or whose id Truthiness treats as false, carry no smart
      // content and are skipped.
      if (!Truthiness.truthy(widget.get("definition_id"))) {
        continue;
      }
      // The id comes from deserialised JSON and may be an Integer or a Long, so it is read through
      // Number.
      Long definitionId = ((Number) widget.get("definition_id")).longValue();

      try {
        Optional<TargetedDefinition2> definitionOpt = applyDefinition(
            object,
            widget,
            definitionId
        );

        // An empty result means no clone was made. If a restore then succeeds, cloning is tried
        // exactly once more. If it still yields nothing, the widget is skipped without recording a
        // clone.
        if (definitionOpt.isPresent()) {
          definitionIds.add(definitionOpt.get().getId());
        } else if (tryRestoreDefinition(object, definitionId, widget)) {
          definitionOpt = applyDefinition(object, widget, definitionId);
          if (!definitionOpt.isPresent()) {
            continue;
          }
          definitionIds.add(definitionOpt.get().getId());
        }
      } catch (TargetedContentException e) {
        // Deletes each clone in turn, blocking on each call. A failure, an error status or an
        // exception, is only logged, so the flag below is set either way.
        for (Long cloneId : definitionIds) {
          try (
            HttpResponse2 response = definitionClient.deleteDefinition(
                object.getPortalId(),
                cloneId
            )
          ) {
            if (!response.isSuccess()) {
              LOG.error(
                  "Request from endpoint DELETE /targeted/v1/definitions did not generate a valid response [portalId {}, status {}]",
                  object.getPortalId(),
                  response.getStatusCode()
              );
            }
          } catch (Exception ex) {
            LOG.error(
                "Request from endpoint DELETE /targeted/v1/definitions did not generate a valid response [portalId {}]",
                object.getPortalId(),
                ex
            );
          }
        }
        // Read by failIfDeletionRequired in the afterSnapshot hook, which turns a smart-content
        // failure into a ContentCloneException.
        object.setRequiresDeletion(true);
      }
    }

    // Reached only when at least one clone was made and no clone failed; if any widget failed, the
    // clones recorded before it were deleted above instead.
    if (!definitionIds.isEmpty() && !object.getRequiresDeletion()) {
      // Save the document with its updated definition references
      this.generalContentRepository.deleteModel(object);
    }
  }

  /**
   * Paired with pruneWidgetDefinitions: that method sets the flag during beforeSnapshot, and this
   * one passes the object to the repository's beforeSnapshot and then throws with its id and
   * portal id.
   */
  public void failIfDeletionRequired(Content object) {
    if (object.getRequiresDeletion()) {
      this.generalContentRepository.beforeSnapshot(object);
      throw new ContentCloneException(
          String.format(
              "Content object id=%s portalId=%s failed to clone due to an error cloning smart content",
              object.getId(),
              object.getPortalId()
          )
      );
    }
  }

  /**
   * Fills the id only when it is missing, and persists it at once by portal and id so readers of
   * the stored record see it without a full save.
   */
  public void ensureAnalyticsPageId(Content object) {
    if (!Truthiness.truthy(object.getAnalyticsPageId())) {
      object.setAnalyticsPageId(computeAnalyticsPageId(object));
      this.generalContentRepository.updateAnalyticsPageId(
          object.getPortalId().intValue(),
          object.getId().longValue(),
          object.getAnalyticsPageId()
      );
    }
  }

  /**
   * The live domain is refreshed for every call, published or not. Only published content goes on
   * to compare slug, resolved domain and content group id. For example, a published page whose
   * slug moves from "old" to "new" gets slugChanged true and a redirect mapping.
   */
  public void handleUrlChanges(Content content, Content current) {
    this.generalContentRepository.updateLiveDomain(current);
    if (!content.getCurrentState().isPublished()) {
      return;
    }

    boolean shouldUpdate = false;

    boolean slugChanged = !Objects.equals(content.getSlug(), current.getSlug());
    boolean domainChanged = !Objects.equals(
        content.getResolvedDomain(),
        current.getResolvedDomain()
    );
    boolean groupIdChanged = !Objects.equals(
        content.getContentGroupId(),
        current.getContentGroupId()
    );

    // Any one of the three changes is enough to rebuild the mapping; the flags are also passed on
    // separately so the mapping can tell which parts moved.
    shouldUpdate = shouldUpdate || slugChanged;
    shouldUpdate = shouldUpdate || domainChanged;
    shouldUpdate = shouldUpdate || groupIdChanged;

    if (shouldUpdate) {
      updateUrlMapping(
          content,
          current,
          slugChanged,
          domainChanged,
          groupIdChanged
      );
    }
  }

  public void applyContentDefaults(Content content) {
    content.setPublishDate(content.getPublishDate());

    // Generate a temporary slug if one is not supplied.
    if (!Truthiness.truthy(content.getSlug())) {
      // Only missing or falsy slugs are replaced; a supplied slug is kept as given.
      content.setSlug(Content.getTempSlug());
    }

    // Email content never carries page stylesheets: all three flags go off and the attached list
    // becomes empty.
    if (Category.EMAIL.getId().equals(content.getCategoryId())) {
      content.setIncludeDefaultCustomCss(false);
      content.setEnableDomainStylesheets(false);
      content.setEnableLayoutStylesheets(false);
      content.setAttachedStylesheets(ImmutableList.of());
    }

    // Set the style override ID
    if (Truthiness.truthy(content.getTemplatePath())) {
      // The template's linked style, when present, becomes the content's style override; a missing
      // template leaves the override unchanged.
      ExtensionResource template = templateRepository.findByPathOnly(
          content.getTemplatePath(),
          content.getPortalId()
      );
      if (Truthiness.truthy(template) && Truthiness.truthy(template.getLinkedStyleId())) {
        content.setStyleOverrideId(template.getLinkedStyleId());
      }
      try {
        // Default widgets are built only when a template path exists; any failure, including
        // IOException, is rethrown as a RuntimeException naming portal and id, with the cause
        // kept.
        createDefaultWidgets(content);
      } catch (Exception e) {
        throw new RuntimeException(
            String.format(
                "Error generating default widgets for content portalId: %s, id: %s",
                content.getPortalId(),
                content.getId()
            ),
            e
        );
      }
    }
  }

  @Override
  public void beforeQuery(ContentChangeEvent query, Optional nextResponse) {
    // A caller who already filters on translated_from_id is left alone. Otherwise, portals without
    // the translation gate get an IS NULL filter, so only source-language content comes back. The
    // null operand is the value IsNullOperator is given here.
    if (!query.hasFilter("translated_from_id")) {
      // Don't return translated content for portals without the translation gate
      if (!this.gatesClient.hasValue(
          "cos_translate_pages",
          ((Content) query.getModel()).getPortalId()
      )) {
        query.addFilter("translated_from_id", IsNullOperator.class, null);
      }
    }
  }

  /**
   * Name is checked first, so a missing or overlong name is reported before any slug conflict
   * handling runs.
   */
  public void validateNameAndSlug(Content content) {
    this.checkName(content);
    this.checkSlug(content);
  }

  /**
   * The domain is cleared only when both the stored and the resolved domain are missing or falsy.
   */
  public void clearDomainIfUnset(Content object) {
    if (
        !Truthiness.truthy(object.getDomain()) && !Truthiness.truthy(object.getResolvedDomain())
    ) {
      object.clearDomain();
    }
  }

  public void clearRedundantDomainOnSave(Content object) {
    this.clearRedundantDomain(object);
  }

  /**
   * deletedBy becomes the user's email when a user is present whose first and last names lack the
   * API marker and deletedBy is not already SCOPE_CHANGE. Otherwise it becomes API_CALL, unless it
   * is SCOPE_CHANGE, which is always kept. For example, a user named "Build -api- bot" is recorded
   * as API_CALL.
   */
  public void recordDeletion(Content object) {
    final Optional<UserBrief> user = userProvider.get();
    if (
        user.isPresent() &&
        (
            !user.get().getFirstName().contains(API_MARKER) &&
            !user.get().getLastName().contains(API_MARKER) &&
            !SCOPE_CHANGE.equals(object.getDeletedBy())
        )
    ) {
      object.setDeletedBy(user.get().getEmail());
    } else if (!SCOPE_CHANGE.equals(object.getDeletedBy())) {
      object.setDeletedBy(API_CALL);
    }
    // Stored so restoreDeletion can look the state up again by name.
    object.setStateWhenDeleted(object.getState());
    // Only published or scheduled content goes through the category service's saveBatch; drafts
    // skip it.
    if (object.getCurrentState().isPublished() || object.getCurrentState().isScheduled()) {
      contentServiceFactory.serviceFor(object).saveBatch(object);
    }
    // An A/B master also passes each related variation that is not itself a master to the
    // repository's afterStore.
    if (object.getCurrentState().isAbMaster()) {
      contentAbVariantRepository.findRelatedVariations(object.getPortalId(), object.getId())
          .stream()
          // sanity check, but variations shouldn't be ab-master
          .filter(abVersion -> !abVersion.getCurrentState().isAbMaster())
          .forEach(abVersion -> generalContentRepository.afterStore(abVersion));
    }
  }

  /**
   * Deletion details are read first and then cleared to empty strings, so a second run finds no
   * state and no reason. The service call runs only when the reason was SCOPE_CHANGE and the saved
   * state name resolves to a published state; an unknown or empty name gives an empty Optional and
   * skips it.
   */
  public void restoreDeletion(Content object) {
    final Optional<State> originalState = State.findByName(object.getStateWhenDeleted());
    final String deletionReason = object.getDeletedBy();
    object.setStateWhenDeleted("");
    object.setDeletedBy("");
    generalContentRepository.deleteModel(object);

    // If the delete reason was a scope change, and the content was published,
    // then re-publish it.
    if (SCOPE_CHANGE.equals(deletionReason) &&
        originalState.isPresent() &&
        originalState.get().isPublished()) {
      contentServiceFactory.serviceFor(object)
          .deleteContent(object.getPortalId(),
              object.getId());

    }
  }

  /**
   * Runs at the start of a transition: the live domain is cleared and persisted, the slug is
   * checked (which may move a landing page to the primary domain), and the page is then rendered.
   * Any renderer exception is rethrown with portal and id, and HTML that Truthiness treats as
   * false also throws.
   */
  public void verifyRenderable(Content content) {
    // Reset stored domain info
    content.setLiveDomain(null);
    generalContentRepository.updateLiveDomain(content);

    checkSlug(content);

    // Verify that the content renders before transitioning
    Optional<String> html = Optional.empty();
    try {
      html = Optional.ofNullable(contentRenderer.getRenderedHtml(
          content.getPortalId(),
          content.getId()
      ));
    } catch (Exception e) {
      throw new RuntimeException(
          String.format(
              "Unable to get response back from renderer for portalId: %s id: %s",
              content.getPortalId(),
              content.getId()
          ),
          e
      );
    }
    if (!Truthiness.truthy(html.get())) {
      throw new RuntimeException(
          String.format(
              "Received empty response from renderer for portalId: %s id: %s",
              content.getPortalId(),
              content.getId()
          )
      );
    }
  }

  public void prepareForSave(Content obj) {
    // Update author email/name/id if a real user is making the request
    final Optional<UserBrief> user = userProvider.get();
    // Author fields are set only when a user is present, neither name holds the API marker, a
    // request exists, and the skip parameter is not true. The name is first and last name joined
    // by one space, so "X" and "Y" give "X Y".
    if (
        user.isPresent() &&
        (
            !user.get().getFirstName().contains(API_MARKER) &&
            !user.get().getLastName().contains(API_MARKER) &&
            requestProvider.get().isPresent() &&
            !BooleanUtils.toBoolean(
                requestProvider.get().get().getParameter(SKIP_AUTHOR_SETTINGS_PARAM)
            )
        )
    ) {
      obj.setAuthorEmail(user.get().getEmail());
      obj.setAuthorUsername(user.get().getEmail());
      obj.setAuthorUserId((long) user.get().getId());
      obj.setAuthorName(
          user.get().getFirstName() + " " + user.get().getLastName()
      );
    }

    // Independent of the user check: any request with path info and without the skip parameter
    // marks the content as user-changed.
    if (
        requestProvider.get().isPresent() &&
        requestProvider.get().get().getPathInfo() != null &&
        !BooleanUtils.toBoolean(
            requestProvider.get().get().getParameter(SKIP_AUTHOR_SETTINGS_PARAM)
        )
    ) {
      obj.setHasUserChanges(true);
    }

    // Give every widget a numeric id and drop its name
    for (Map.Entry<String, Object> wContainersEntry : obj.getWidgetContainers()
        .entrySet()) {
      // Containers are assumed to be maps; any widget entry that is null or not a map is left
      // unchanged.
      Map<String, Object> wContainer = (Map<String, Object>) wContainersEntry.getValue();
      if (wContainer.containsKey("widgets")) {
        for (Object widgetObj : (Collection<Object>) wContainer.get("widgets")) {
          if (
              widgetObj != null &&
              Map.class.isAssignableFrom(widgetObj.getClass())
          ) {
            Map<String, Object> widget = (Map<String, Object>) widgetObj;
            Object wId = widget.get("id");

            // Ids that fail NumberUtils.isNumber on their string form get a fresh ticket id. For
            // example, 12 or "12" is kept, while null or "w-3" is replaced.
            if (
                wId == null ||
                !NumberUtils.isNumber(String.valueOf(wId))
            ) {
              widget.put(
                  "id",
                  this.ticketClient.getNextTicketId(
                      ticketNamespace.get()
                  )
              );
            }
            // The name is removed from every widget map, whether or not its id was replaced.
            widget.remove("name");
          }
        }
      }
    }

    // Only null is replaced here; an empty slug stays empty.
    if (obj.getSlug() == null) {
      obj.setSlug(Content.getTempSlug());
    }

    // Slugify the slug if we're not a blog and we haven't been migrated yet.
    if (
        !Category.BLOG_POST.getId().equals(obj.getCategoryId()) &&
        obj.getLegacyId() == null
    ) {
      obj.setSlug(Slugifier.slugifyWithOptions(obj.getSlug(), true, false));
    } else if (
        !Category.BLOG_POST.getId().equals(obj.getCategoryId()) &&
        "/".equals(obj.getSlug())
    ) {
      obj.setSlug("");
    }

    // Published content freezes at its publish date and anything else at its last update time.
    if (obj.getIsPublished()) {
      obj.setFreezeDate(obj.getPublishDate());
    } else {
      obj.setFreezeDate(obj.getUpdated());
    }

    // Recomputed on every save, unlike ensureAnalyticsPageId, which only fills a missing value.
    obj.setAnalyticsPageId(this.computeAnalyticsPageId(obj));

    if (!Truthiness.truthy(obj.getPreviewKey())) {
      // Only a missing or falsy key is replaced, so an existing preview key survives every save; a
      // new one is 8 random letters drawn with SecureRandom.
      obj.setPreviewKey(RandomStringUtils.random(8, 0, 0, true, false, null, new SecureRandom()));
    }
  }

  public void validateName(Content content) {
    this.checkName(content);
  }

  /**
   * Default widgets are added only when an earlier version exists with no template path, the new
   * version has one, and it has neither widgets nor containers; in other words, on the first
   * template assignment. Any failure is rethrown as a RuntimeException naming portal and id.
   */
  public void handleTemplateChange(Content content, Content current) {
    // Add default widgets if there aren't any and we're changing templates
    if (
        Truthiness.truthy(current) &&
        !Truthiness.truthy(current.getTemplatePath()) &&
        Truthiness.truthy(content.getTemplatePath()) &&
        !Truthiness.truthy(content.getWidgets()) &&
        !Truthiness.truthy(content.getWidgetContainers())
    ) {
      try {
        createDefaultWidgets(content);
      } catch (Exception e) {
        throw new RuntimeException(
            String.format(
                "Error creating widgets for content object with portalId: %s id: %s",
                content.getPortalId(),
                content.getId()
            )
        );
      }
    }

    // Reset stored domain info if domain has changed
    if (Truthiness.truthy(current) && !Objects.equals(content.getDomain(), current.getDomain())) {
      content.setLiveDomain(null);
      generalContentRepository.updateLiveDomain(content);
    }

  }

  /**
   * Nothing is checked without an earlier version. Otherwise the slug is validated again when
   * slug, stored domain or content group id differ, which may move a landing page to its primary
   * domain.
   */
  public void refreshSlugOnChange(Content content, Content current) {
    if (!Truthiness.truthy(current)) {
      return;
    }

    // Refresh conflicting slugs if the slug/domain/groupId changed
    if (
        !Objects.equals(content.getSlug(), current.getSlug()) ||
        !Objects.equals(content.getDomain(), current.getDomain()) ||
        !Objects.equals(
            content.getContentGroupId(),
            current.getContentGroupId()
        )
    ) {
      checkSlug(content);
    }
  }

  public void clearDomainIfNoSlugConflict(Content content, Content current) {
    // A missing or falsy domain is cleared unless a slug conflict was allowed, which keeps the
    // state set by checkSlug.
    if (
        !Truthiness.truthy(content.getDomain()) && !content.isAllowedSlugConflict()
    ) {
      content.clearDomain();
    }
  }

  /**
   * Keeps what the new version dropped, marked as deleted. Loose widgets missing from the new
   * version are copied back with a deleted_at time. Containers missing from the new version are
   * copied back when any of their widgets is not found in the new containers. Every container with
   * a deleted_at time then passes that time to its widgets that lack one. With no earlier version,
   * nothing changes.
   */
  public void mergeWidgets(Content content, Content current) {
    if (!Truthiness.truthy(current)) {
      return;
    }

    for (Map.Entry<String, Object> widget : current.getWidgets().entrySet()) {
      if (!Truthiness.truthy(content.getWidgets().get(widget.getKey()))) {
        // The same map object is put into the new version, so the deleted_at stamp below lands on
        // the map that both versions hold.
        content.getWidgets().put(widget.getKey(), widget.getValue());

        if (Map.class.isAssignableFrom(widget.getValue().getClass())) {
          if (
              !((Map) widget.getValue()).containsKey("deleted_at")
          ) {
            ((Map) widget.getValue()).put(
                "deleted_at",
                Instant.now().toEpochMilli()
            );
          }
        }
      }
    }

    // Ids of every map widget across all new containers; null containers give an empty list.
    // Matching uses List.contains, so ids are compared with equals.
    List<Object> newWidgetIds = content.getWidgetContainers() == null ? new ArrayList<>() :
        content.getWidgetContainers().values().stream()
            .map(wId -> (Collection<Map>) ((Map) wId).get("widgets"))
            .filter(widget -> Truthiness.truthy(widget))
            .flatMap(widget -> widget.stream())
            .filter(
                widget -> Truthiness.truthy(widget) &&
                    Map.class.isAssignableFrom(widget.getClass())
            )
            .map(widget -> widget.get("id"))
            .collect(Collectors.toList());

    // Mark removed containers as having widgets as deleted
    if (Truthiness.truthy(current.getWidgetContainers())) {
      for (
          Map.Entry<String, Object> widgetContainer : current.getWidgetContainers()
              .entrySet()
      ) {
        Collection<Map<String, Object>> widgets = (Collection<Map<String, Object>>) ((Map<String, Object>) widgetContainer.getValue()).get(
            "widgets"
        );
        // For example, if old container "sidebar" held widgets 5 and 7 and the new containers hold
        // only 5, then 7 is missing, so "sidebar" is put back with a deleted_at time. If both ids
        // appear elsewhere, the container stays dropped.
        if (
            Truthiness.truthy(widgets) &&
            !Truthiness.truthy(
                content.getWidgetContainer(widgetContainer.getKey())
            )
        ) {
          // Keep the missing container if any of its widgets no longer appears in the new widget containers
          if (
              Truthiness.truthy(widgets
                  .stream()
                  .filter(
                      widget -> Truthiness.truthy(widget) &&
                          Map.class.isAssignableFrom(widget.getClass())
                  )
                  .map(widget -> widget.get("id"))
                  .filter(wId -> !newWidgetIds.contains(wId))
                  .collect(Collectors.toList())
              )
          ) {
            content.getWidgetContainers()
                .put(widgetContainer.getKey(), widgetContainer.getValue());

            if (
                Map.class.isAssignableFrom(widgetContainer.getValue().getClass())
            ) {
              if (
                  !((Map) widgetContainer.getValue()).containsKey("deleted_at")
              ) {
                ((Map) widgetContainer.getValue()).put(
                    "deleted_at",
                    Instant.now().toEpochMilli()
                );
              }
            }
          }
        }
      }
    }

    if (Truthiness.truthy(content.getWidgetContainers())) {
      for (
          Map.Entry<String, Object> newWidgetContainer : content.getWidgetContainers()
              .entrySet()
      ) {
        // deleted_at on a container, whether just set above or already present, is copied down to
        // each map widget in it that has no time of its own.
        if (
            ((Map) newWidgetContainer.getValue()).containsKey("deleted_at")
        ) {
          Collection<Object> widgets = (Collection<Object>) ((Map) newWidgetContainer.getValue()).get(
              "widgets"
          );
          if (Truthiness.truthy(widgets)) {
            for (Object widgetObject : widgets) {
              if (
                  Map.class.isAssignableFrom(widgetObject.getClass())
              ) {
                if (
                    !((Map) widgetObject).containsKey("deleted_at")
                ) {
                  ((Map) widgetObject).put(
                      "deleted_at",
                      ((Map) newWidgetContainer.getValue()).get("deleted_at")
                  );
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * Copies fields onto the patched result's object. A/B id, status and state are copied only for
   * A/B content; the three dates always are. The template path is copied only when this one splits
   * on "/" into exactly 4 parts and the result's does not. For example, "a/b/c/d.html" (4 parts)
   * replaces "x/y.html" (2 parts), and "/a/b/c" also counts as 4 because of its empty first part.
   */
  public void copyVersionedFields(Content content, VersionedResult<Content> resource) {
    final Content thatObj = resource.getObject();
    if (content.isAb()) {
      thatObj.setAbTestId(content.getAbTestId());
      thatObj.setAbStatus(content.getAbStatus());
      thatObj.setState(content.getState());
    }
    if (
        Truthiness.truthy(content.getTemplatePath()) &&
        content.getTemplatePath().split("/").length == 4 &&
        (
          !Truthiness.truthy(thatObj.getTemplatePath()) ||
          thatObj.getTemplatePath().split("/").length != 4
        )
    ) {
      thatObj.setTemplatePath(content.getTemplatePath());
    }
    thatObj.setUpdated(content.getUpdated());
    thatObj.setFreezeDate(content.getFreezeDate());
    thatObj.setPublishDate(content.getPublishDate());
  }

  /**
   * Validates the slug. On a landing page domain conflict, moves the content to the primary domain and allows the conflict.
   * @param content
   */
  private void checkSlug(Content content) {
    // Only the landing-page domain conflict is recovered: the content moves to the primary domain
    // for its category and subcategory, is marked as allowing the conflict, and is saved through
    // the category service. Any other status is rethrown through Throwables.propagate.
    try {
      contentSlugService.validateSlug(content, content.getSlug());
    } catch (RecoverableSlugConflictException e) {
      switch (e.getStatus()) {
        case LANDING_PAGE_UPDATE_DOMAIN:
          DomainsMap primaryDomains = this.domainRepository.getPrimaryDomains(
              content.getPortalId()
          );
          Domain primaryDomain = primaryDomains.getDomain(
              content.getCategoryId(),
              SubCategory.valueOf(content.getSubcategory())
          );

          // Set before the save so the saved copy already allows the conflict; a
          // ContentUpdateException from that save is dropped, and the in-memory change stays
          // either way.
          content.setAllowedSlugConflict(true);
          content.setDomain(primaryDomain.getDomain());
          try {
            this.contentServiceFactory.serviceFor(content).replaceContent(
                content.getPortalId().intValue(),
                content.getId(),
                content
            );
          } catch (ContentUpdateException e1) {
            // ignored
          }
          break;
        default:
          throw Throwables.propagate(e);
      }
    }
  }

  /**
   * Clones the widget's definition for this content and points the widget and its smart objects at
   * the clone. A missing or empty smart_objects list, or one where no entry has a criterion id,
   * clears the list, removes definition_id and returns empty. An empty clone result, or a clone
   * with no criteria, also returns empty but leaves definition_id as it was.
   */
  private Optional<TargetedDefinition2> applyDefinition(
      Content object,
      Map<String, Object> widget,
      long definitionId
  ) throws TargetedContentException {
    // The clone is targeted at this content by its id as a string.
    String targetId = String.valueOf(object.getId());
    List<Map<String, Object>> smartObjects = (List<Map<String, Object>>) widget.getOrDefault(
        "smart_objects",
        Lists.newArrayList()
    );

    if (!Truthiness.truthy(smartObjects)) {
      widget.put("smart_objects", Lists.newArrayList());
      widget.remove("definition_id");
      // No smart objects -> drop the definition reference
      return Optional.empty();
    }

    // Collect the criterion IDs of the smart objects
    Set<Long> smartObjectCriteriaIds = Sets.newHashSet();

    // Only entries whose criterion id Truthiness accepts count, and the set drops duplicates.
    for (final Map<String, Object> object2 : smartObjects) {
      if (Truthiness.truthy(object2.get("criterion_id"))) {
        smartObjectCriteriaIds.add(
            ((Number) object2.get("criterion_id")).longValue()
        );
      }
    }
    // No criterion IDs -> drop the definition reference
    if (!Truthiness.truthy(smartObjectCriteriaIds)) {
      widget.put("smart_objects", Lists.newArrayList());
      widget.remove("definition_id");
      return Optional.empty();
    }

    final TargetingCriteria targetingCriteria = new TargetingCriteria();
    targetingCriteria.setTargetId(targetId);
    final Optional<TargetedDefinition2> criteria = definitionClient.cloneDefinition(
        object.getPortalId(),
        definitionId,
        targetingCriteria
    );

    if (!criteria.isPresent()) {
      return Optional.empty();
    }

    final List<TargetedCriterion> modifiedCriteria = criteria.get().getCriteria();

    // The cloned definition has no criteria
    if (modifiedCriteria.isEmpty()) {
      return Optional.empty();
    } else {
      // Swap out the old ID for the new definition ID
      widget.put("definition_id", criteria.get().getId());
    }
    // We now have a list of new criteria on the new definition. Associate each model via criterionID for later processing
    for (final TargetedCriterion criterion : modifiedCriteria) {
      Optional<Map<String, Object>> smartObject = Optional.empty();
      if (criterion.getClonedFrom() != null) {
        smartObject =
            smartObjects
                .stream()
                .filter(
                    model ->
                        model.get("criterion_id") != null &&
                        ((Number) model.get("criterion_id")).longValue() ==
                        criterion.getClonedFrom().longValue()
                )
                .findFirst();
      } else {
        LOG.warn(
            "Unable to associated cloned criteria to widget via clonedFrom. content: {}, portal: {}",
            object.getId(),
            object.getPortalId()
        );

        if (criterion.getWeight() != null) {
          smartObject =
              smartObjects
                  .stream()
                  .filter(
                      model ->
                          ((Number) model.get("order")).longValue() ==
                          criterion.getWeight().intValue()
                  )
                  .findFirst();
        } else {
          LOG.error(
              "Unable to associated cloned criteria to widget via precedence/order matching. content: {}, portal: {}",
              object.getId(),
              object.getPortalId()
          );
        }
      }

      if (smartObject.isPresent()) {
        smartObject.get().put("criterion_id", criterion.getId());
      }
    }
    return criteria;
  }

  private void updateUrlMapping(
      Content content,
      Content current,
      boolean slugChanged,
      boolean domainChanged,
      boolean groupIdChanged
  ) {
    // We're only going to talk to the UrlMappings API for published content that needs a new url mapping
    if (
        content.getSlug().contains("-temporary-slug-") ||
        content.getCurrentState() == State.LOSER_AB_VARIANT ||
        content.getAbStatus() == ABStatus.LOSER_VARIANT
    ) {
      return;
    }

    String oldSlug = slugChanged ? current.getSlug() : content.getSlug();
    String oldDomain = domainChanged
        ? current.getResolvedDomain()
        : content.getResolvedDomain();
    // A leading slash is added if missing, so "old" and "/old" give the same route.
    oldSlug = oldSlug.startsWith("/") ? oldSlug : "/" + oldSlug;

    // If the piece was published to a domain originally, ensure we add the domain to the url mapping.  Otherwise, just leave the slug.
    String routePrefix = oldSlug;
    // The old URL includes a host when the earlier version had a resolved domain, or when the
    // domain did not change and is present; otherwise the route is the bare path.
    if (
        Truthiness.truthy(current.getResolvedDomain()) ||
        (!domainChanged && Truthiness.truthy(oldDomain))
    ) {
      routePrefix = "http://" + oldDomain + oldSlug;
    }

    String newSlugStr = content
        .getSlug()
        .startsWith("/") ? content.getSlug() : "/" + content.getSlug();
    // On a domain change the destination carries the new resolved domain, or the live domain when
    // no resolved domain exists.
    if (domainChanged) {
      newSlugStr =
          "http://" +
          (
              Truthiness.truthy(content.getResolvedDomain())
                  ? content.getResolvedDomain()
                  : content.getLiveDomain()
          ) +
          newSlugStr;
    }

    // On a blog change the destination is the content's absolute URL with the new blog's URL
    // swapped for the old blog's. A missing new blog ends the method; any failure, including a
    // missing old blog, is logged and also ends it without a mapping.
    if (groupIdChanged) {
      // Get the previous blog id
      Optional<Blog> oldBlog, newBlog;

      try {
        oldBlog =
            this.blogRepository.findById(
                content.getPortalId().intValue(),
                current.getContentGroupId()
            );
        newBlog =
            this.blogRepository.findById(
                content.getPortalId().intValue(),
                content.getContentGroupId()
            );

        if (!newBlog.isPresent()) {
          return;
        }

        newSlugStr =
            content
                .getAbsoluteUrl()
                .replace(newBlog.get().getAbsoluteUrl(), oldBlog.get().getAbsoluteUrl());
      } catch (Exception e) {
        LOG.error(
            "Unable to find old blog for portal {} group id {}",
            content.getPortalId(),
            content.getContentGroupId(),
            e
        );

        return;
      }
    }

    // No mapping is needed when the old and new URLs match
    if (routePrefix.equalsIgnoreCase(newSlugStr)) {
      return;
    }

    // At most one existing mapping with this exact route prefix is found and deleted, so the
    // create below does not collide with an earlier redirect from the same URL.
    ContentQuery query = ContentQuery
        .builder()
        .addFilter(
            new ContentQuery.Filter2(
                "routePrefix",
                EqualOperator.class,
                routePrefix
            )
        )
        .build();

    Optional<UrlMapping> response = urlMappingClient.findFirst(
        content.getPortalId().intValue(),
        query
    );

    // If there is an existing mapping for the route, delete it before creating a new one
    response.ifPresent(
        mapping ->
            urlMappingClient.delete(
                content.getPortalId(),
                mapping.getId()
            )
    );

    // A 301 redirect applied only after a not-found. It matches literally rather than as a regex,
    // ignores query strings, works for either protocol and accepts a trailing slash or none.
    UrlMapping urlMapping = new UrlMapping();
    urlMapping.setPortalId(content.getPortalId());
    urlMapping.setContentGroupId(content.getContentGroupId());
    urlMapping.setRoutePrefix(routePrefix);
    urlMapping.setDestination(newSlugStr);
    urlMapping.setRedirectStyle(301);
    urlMapping.setIsOnlyAfterNotFound(true);
    urlMapping.setIsRegex(false);
    urlMapping.setIsMatchQueryString(false);
    urlMapping.setIsProtocolAgnostic(true);
    urlMapping.setIsTrailingSlashOptional(true);
    try {
      UrlMapping patched = urlMappingClient.create(urlMapping);
    } catch (Exception e) {
      // A 409 conflict from the API is ignored silently; every other failure is only logged, so a
      // mapping failure never stops the save.
      if (
          !(e instanceof ApiException4) ||
          ((ApiException4) e).getStatusCode() != Response.Status.CONFLICT.getStatusCode()
      ) {
        LOG.error(
            "Unable to add url mapping for portal {} route prefix {} destination {}",
            content.getPortalId(),
            routePrefix,
            newSlugStr,
            e
        );
      }
    }
  }

  private void createDefaultWidgets(Content obj) throws IOException {
    // The whole content is converted with the snake-case mapper under the key "content" and used
    // as the render config, so the template sees the same field names as the stored JSON.
    ObjectNode configNode = snakeCaseMapper.convertValue(
      ImmutableMap.of("content", obj),
      ObjectNode.class
    );

    TemplateDefinition templateDefinition = new TemplateDefinition();
    templateDefinition.setTemplatePath(obj.getTemplatePath());
    templateDefinition.setConfig(configNode);

    // Set up default widgets from the rendered template's containers, with special handling for smart objects.
    for (Widget2 widget : this.templateRenderApi.render(
        obj.getPortalId(),
        templateDefinition
    ).getMeta().getWidgetContainers()) {
      // Don't make default widgets for a container that's already here
      if (!Truthiness.truthy(obj.getWidgetContainer(widget.getName()))) {
        List<Map<String, Object>> widgets = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> innerWidget : widget.getWidgets()) {
          List<Map<String, Object>> smartObjects;
          Number definitionId = (Number) innerWidget.get("definition_id");

          // Widgets with a definition id have each smart object's html moved into body.html,
          // creating the body map when missing. The definition is then cloned for this content; a
          // TargetedContentException is only logged, and the widget is still added.
          if (Truthiness.truthy(definitionId)) {
            // Move the smart object html into the body.
            if (Truthiness.truthy(innerWidget.get("smart_objects"))) {
              smartObjects =
                  (List<Map<String, Object>>) innerWidget.get("smart_objects");
              for (Map<String, Object> smartObject : smartObjects) {
                String smartObjectHtml = (String) smartObject.remove("html");
                // Add widget body to widget
                Map<String, Object> innerWidgetBody = (Map<String, Object>) smartObject.getOrDefault(
                    "body",
                    new HashMap<String, Object>()
                );
                innerWidgetBody.put("html", smartObjectHtml);
                smartObject.put("body", innerWidgetBody);
              }
            }

            try {
              applyDefinition(obj, innerWidget, definitionId.longValue());
            } catch (TargetedContentException e) {
              LOG.warn(e.getMessage());
            }
          }

          widgets.add(Widget2.wrapWidget(innerWidget));
        }
        if (!widgets.isEmpty()) {
          obj
              .getWidgetContainers()
              .put(widget.getName(), ImmutableMap.of("widgets", widgets));
        }
      }
    }
  }

  /**
   * Returns "legacyTabId-legacyId" for blog posts with a legacy id, using the post's own legacy
   * tab id first and the blog's second. Otherwise it returns the legacy id, then the content id.
   * For example, tab 9 and legacy 123 give "9-123", and a page with no legacy id and id 456 gives
   * "456".
   */
  private String computeAnalyticsPageId(Content object) {
    if (
        Category.BLOG_POST.getId().equals(object.getCategoryId()) &&
        object.getLegacyId() != null
    ) {
      if (object.getLegacyBlogTabid() != null) {
        return String.format(
            "%s-%s",
            object.getLegacyBlogTabid(),
            object.getLegacyId()
        );
      }
      // The blog lookup runs only for legacy blog posts that have no tab id of their own.
      Optional<Blog> blog = this.blogRepository.findById(
          object.getPortalId().intValue(),
          object.getContentGroupId()
      );
      if (blog.isPresent() && blog.get().getLegacyTabId() != null) {
        return String.format(
            "%s-%s",
            blog.get().getLegacyTabId(),
            object.getLegacyId()
        );
      }
    }
    if (object.getLegacyId() != null) {
      return String.valueOf(object.getLegacyId());
    }
    return String.valueOf(object.getId());
  }

  /**
   * Length is checked before tags are stripped, so markup counts toward the 200 limit. Cleaning
   * then unescapes entities, so "<b>Hi</b> &amp; co" becomes "Hi & co".
   */
  private void checkName(Content content) {
    // Make sure that we don't save with falsy names
    if (!Truthiness.truthy(content.getName())) {
      // The message names the content's category, so the same check serves every category.
      throw new ContentValidationException(
          String.format(
              "You need to provide a name for this %s.",
              content.getCategory().toString()
          )
      );
    }

    // Ensure the name is at most 200 characters
    if (content.getName().length() > 200) {
      throw new ContentValidationException(
          String.format(
              "Name is too long for this %s.",
              content.getCategory().toString()
          )
      );
    }

    // The cleaned, unescaped text replaces the name on the object, so it is what later steps and
    // the store see.
    content.setName(
        StringEscapeUtils.unescapeHtml4(
            Jsoup.clean(content.getName(), Whitelist.none())
        )
    );
  }

  /**
   * Returns true only when the restore call answers without an error; an error response or an
   * IOException removes the definition and smart objects from the widget and returns false.
   */
  private boolean tryRestoreDefinition(
      Content object,
      Long definitionId,
      Map<String, Object> widget
  ) {
    // Try to restore the definition; drop it from the widget if that fails
    try {
      if (!definitionClient.restoreDefinition(
          object.getPortalId(),
          definitionId
      ).isError()) {
        return true;
      }
      dropDefinition(object, definitionId, widget);
    } catch (IOException e) {
      dropDefinition(object, definitionId, widget);
    }

    return false;
  }

  /**
   * With both keys removed, later passes over the widget find no definition id and skip it.
   */
  private void dropDefinition(
      Content object,
      Long definitionId,
      Map<String, Object> widget
  ) {
    // We couldn't restore our definition. Just remove it.
    LOG.warn(
        "Error attempting to restore Definition {} PortalId {}. Deleting Definition from Content object {}",
        definitionId.longValue(),
        object.getPortalId(),
        object.getId()
    );

    widget.remove("definition_id");
    widget.remove("smart_objects");
  }

  @Override
  public void onPatch(Model resource, VersionedResult out) {
    this.copyVersionedFields((Content) resource, out);
  }

  /**
   * Runs after beforeSnapshot has pruned definitions, so it fails a snapshot whose smart-content
   * cloning went wrong.
   */
  @Override
  public void afterSnapshot(Model resource) {
    this.failIfDeletionRequired((Content) resource);
  }

  /**
   * Clones smart-content definitions before the snapshot and may set the requiresDeletion flag
   * checked afterwards.
   */
  @Override
  public void beforeSnapshot(Model resource) {
    this.pruneWidgetDefinitions((Content) resource);
  }

  @Override
  public void afterStore(Model resource) {
    this.clearFolderId((Content) resource);
  }

  @Override
  public void onTransitionStart(Model resource) {
    this.verifyRenderable((Content) resource);
  }

  @Override
  public void beforeLink(Model resource, Model orig) {
    this.handleUrlChanges((Content) resource, (Content) orig);
  }

  @Override
  public void afterTransition(Model resource, Model orig) {
    this.clearDomainIfNoSlugConflict(
        (Content) resource,
        (Content) orig
    );
  }

  @Override
  public void validateTransition(Model resource, Model orig) {
    this.refreshSlugOnChange((Content) resource, (Content) orig);
  }

  @Override
  public void beforeCompare(Model resource, Model orig) {
    this.handleTemplateChange((Content) resource, (Content) orig);
  }

  @Override
  public void beforeReplace(Model resource, Model orig) {
    this.mergeWidgets((Content) resource, (Content) orig);
  }

  @Override
  public void afterClear(Model resource) {
    this.clearRedundantDomainOnSave((Content) resource);
  }

  @Override
  public void beforeClear(Model resource) {
    this.validateName((Content) resource);
  }

  @Override
  public void afterMerge(Model obj) {
    this.prepareForSave((Content) obj);
  }

  @Override
  public void beforeMerge(Model obj) {
    this.ensureAnalyticsPageId((Content) obj);
  }

  @Override
  public void afterFlush(Model obj) {
    this.clearDomainIfUnset((Content) obj);
  }

  @Override
  public void beforeFlush(Model obj) {
    this.validateNameAndSlug((Content) obj);
  }

  @Override
  public void applyDefaults(Model obj) {
    this.applyContentDefaults((Content) obj);
  }

  /**
   * Reverses what the afterSaveHook recorded: it reads and clears the deletion state and reason.
   */
  @Override
  public void beforeValidate(Model obj) {
    this.restoreDeletion((Content) obj);
  }

  /**
   * Records who deleted the content and its state at deletion, for restoreDeletion to read later.
   */
  @Override
  public void afterSave(Model obj) {
    this.recordDeletion((Content) obj);
  }
}
