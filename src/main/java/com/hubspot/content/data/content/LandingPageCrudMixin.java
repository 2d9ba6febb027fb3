/*
 * Reacts to landing-page lifecycle events. It validates pages before publish, keeps form follow-up
 * workflow triggers in step with form widget edits, clears follow-up email ids, schedules expiry,
 * marks the portal as activated, queues screenshots and attaches language variants to query
 * results. The overridden LifecycleHandler callbacks and the extra on* methods cast each Model to
 * Page and pass it to the page-typed methods. diffWidgets is shared by clearFollowupEmailIds and
 * the trigger sync, and both edit the widget body maps it returns in place. Repositories held
 * through Providers are resolved on each use.
 */
package com.hubspot.content.data.content;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.ImmutableMap;
import com.google.inject.Provider;
import com.hubspot.content.BadRequestException;
import com.hubspot.content.ConflictException;
import com.hubspot.content.ContentChangeEvent;
import com.hubspot.content.GateCheckerProxy;
import com.hubspot.content.CompositeLifecycleHandler;
import com.hubspot.content.EditForm;
import com.hubspot.content.HttpException;
import com.hubspot.content.LifecycleHandler;
import com.hubspot.content.Model;
import com.hubspot.content.TableNotFoundException2;
import com.hubspot.content.OptionalRequest;
import com.hubspot.content.PageSchema;
import com.hubspot.content.PagedResult4;
import com.hubspot.content.TemplateRenderApi;
import com.hubspot.content.UserIdHolder;
import com.hubspot.content.UsageLoggingClient;
import com.hubspot.content.WidgetContainer;
import com.hubspot.content.data.ab.AbMasterAndVariant;
import com.hubspot.content.data.ab.AbTestApiService;
import com.hubspot.content.data.domains.staginglog.ContentStagingLogRepository;
import com.hubspot.content.data.layouts.LayoutRepository;
import com.hubspot.content.data.sitesettings.SiteSettingsRepository;
import com.hubspot.content.data.templates.TemplateRepository;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.ABStatus;
import com.hubspot.content.model.Email;
import com.hubspot.content.model.ExtensionResource;
import com.hubspot.content.model.Page;
import com.hubspot.content.model.SiteSettings;
import com.hubspot.content.model.SubCategory;

import java.io.IOException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LandingPageCrudMixin implements LifecycleHandler {
  private static final Logger LOG = LoggerFactory.getLogger(LandingPageCrudMixin.class);
  /**
   * Stands in for the missing side of a diff pair when a form widget is added or removed; both
   * maps are ImmutableMaps, so nothing may write into the body it yields.
   */
  private static final ImmutableMap<String, Object> EMPTY_WIDGET_BODY = ImmutableMap.of("body", ImmutableMap.of());

  private final EmailContentRepository emailContentRepository;
  private final TemplateRenderApi renderClient;
  private final LandingPageFollowupEmailMapper followupEmailMapper;
  /**
   * Resolved through get() at each use rather than held as a repository.
   */
  private final Provider<PageRepository> pageRepositoryProvider;
  private final SiteSettingsRepository siteSettingsRepository;
  private final UsageLoggingClient usageLoggingClient;
  private final UserIdHolder userIdStash;
  private final LandingPageExpirationService expirationService;
  private final LandingPageScreenshotQueueService screenshotQueueService;
  private final LayoutRepository layoutRepository;
  private final TemplateRepository templateRepository;
  private final WorkflowTriggerService workflowTriggerService;
  private final OptionalRequest requestProvider;
  private final AbTestApiService<Page, PageDAO, PageRepository, LandingPageService> abTestService;
  private final ContentLanguageService<Page, PageDAO, PageRepository, LandingPageService> contentLanguageService;
  private final LandingPageService landingPageService;

  private final Provider<ContentStagingLogRepository> stagingLogRepositoryProvider;

  @Inject
  public LandingPageCrudMixin(EmailContentRepository emailContentRepository,
                              GateCheckerProxy gatesClient,
                              TemplateRenderApi internalTemplateRenderClient,
                              LandingPageFollowupEmailMapper landingPageFollowupEmailMapper,
                              Provider<PageRepository> landingPageRepository,
                              SiteSettingsRepository siteSettingsRepository,
                              UsageLoggingClient usageLoggingClient,
                              UserIdHolder userIdStash,
                              LandingPageExpirationService landingPageExpirationService,
                              Provider<ContentStagingLogRepository> contentStagingLogRepository,
                              LandingPageScreenshotQueueService landingPageSnapshotQueueService,
                              LayoutRepository layoutRepository,
                              TemplateRepository templateRepository,
                              WorkflowTriggerService workflowService,
                              AbTestApiService<Page, PageDAO, PageRepository, LandingPageService> abTestService,
                              ContentLanguageService<Page, PageDAO, PageRepository, LandingPageService> contentLanguageService,
                              OptionalRequest requestProvider,
                              LandingPageService landingPageService
  ) {
    this.emailContentRepository = emailContentRepository;
    this.renderClient = internalTemplateRenderClient;
    this.followupEmailMapper = landingPageFollowupEmailMapper;
    this.pageRepositoryProvider = landingPageRepository;
    this.siteSettingsRepository = siteSettingsRepository;
    this.usageLoggingClient = usageLoggingClient;
    this.userIdStash = userIdStash;
    this.expirationService = landingPageExpirationService;
    this.stagingLogRepositoryProvider = contentStagingLogRepository;
    this.screenshotQueueService = landingPageSnapshotQueueService;
    this.layoutRepository = layoutRepository;
    this.templateRepository = templateRepository;
    this.workflowTriggerService = workflowService;
    this.requestProvider = requestProvider;
    this.abTestService = abTestService;
    this.contentLanguageService = contentLanguageService;
    this.landingPageService = landingPageService;
  }

  /**
   * Runs at the end of a transition. It records portal activation first, then schedules expiry
   * only when expiry is enabled and the page is not already redirected, so a redirected page is
   * not queued for expiry.
   */
  public void scheduleExpiry(Page page) {
    markPortalActivated(page);
    if (Truthiness.truthy(page.getPageExpiryEnabled()) && !Truthiness.truthy(page.getPageRedirected())) {
      expirationService.scheduleExpiration(page);
    }
  }

  /**
   * Sets a one-time per-portal flag and logs an Activated usage event. Pages whose live domain
   * contains the fixed host string are ignored. The key comes from the subcategory: site_page
   * gives site_pages_activated, and any other value gives landing_pages_activated.
   */
  private void markPortalActivated(Page page) {
    if (StringUtils.contains(page.getLiveDomain(), "sites-host.example")) {
      return;
    }

    String prefix = SubCategory.site_page.name().equals(page.getSubcategory()) ? "site_pages" : "landing_pages";
    String activatedKey = prefix + "_activated";
    // The flag is read with false as the default; once it is true, nothing is logged or written
    // again.
    if (siteSettingsRepository
        .getByPortalId(page.getPortalId())
        .getValue(activatedKey, false, Boolean.class)) {

      return;
    }
    // The settings to write are loaded separately through getHardByPortalId and saved back with
    // the flag set.
    SiteSettings hardByPortalId = siteSettingsRepository.getHardByPortalId(page.getPortalId());
    // The usage event needs a user id, so it is skipped when none is held, but the flag is still
    // saved.
    userIdStash.getUserId().ifPresent(userId ->
        usageLoggingClient.logEvent(page.getPortalId(), userId, prefix, "edit", "Activated"));
    hardByPortalId.putPojo(activatedKey, true);
    siteSettingsRepository.saveSettings(hardByPortalId);
  }

  /**
   * Defaults an empty subcategory to landing_page, then looks up the layout behind the template.
   * Built-in layouts are tried by path first, then the layout the template was generated from.
   */
  public void ensureLayoutForTemplate(Page page) {
    if (!Truthiness.truthy(page.getSubcategory())) {
      page.setSubcategory(SubCategory.landing_page.name());
    }
    Optional<?> maybeLayout = Optional.empty();
    // An empty template path still goes to findBuiltinByPath; a non-empty generated path skips it
    // and goes straight to the template lookup.
    if (!Truthiness.truthy(page.getTemplatePath()) || !layoutRepository.isGeneratedPath(page.getTemplatePath())) {
      maybeLayout = layoutRepository.findBuiltinByPath(page.getTemplatePath());
    }

    if (!maybeLayout.isPresent()) {
      // Reached only when no built-in layout matched; a template that cannot be found leaves the
      // page as it is.
      ExtensionResource source = templateRepository.findByPathOnly(page.getTemplatePath(), page.getPortalId());
      if (Truthiness.truthy(source)) {
        layoutRepository.find(page.getPortalId(), source.getGeneratedFromLayoutId());
      }
    }
  }

  /**
   * Called from afterMove. It throws on the first rule the page breaks, checking follow-up emails
   * first, then the scheduled publish date, then the expiry settings.
   */
  public void validateBeforePublish(Page page) {
    try {
      validateFollowupEmails(page);
    } catch (HttpException e) {
      String message;
      if (StringUtils.startsWith(e.getMessage(), ".")) {
        message = "There were errors validating your followup email. ";
        message += StringUtils.substringAfter(e.getMessage(), ".");
      } else {
        message = e.getMessage();
      }
      throw new HttpException(e.getStatusCode(), message);
    } catch (Exception e) {
      LOG.error("Error validating followup emails for landing page portalId: {}, id: {}", page.getPortalId(), page.getId(), e);
    }

    // when the publish date != publish immediately, it means that we're going to schedule the
    // future state. Make sure the future date is in the future
    if (BooleanUtils.isFalse(page.getPublishImmediately()) && page.getPublishDate().toInstant().isBefore(Instant.now())
        && !landingPageService.isStagingPage(page)) {
      throw new BadRequestException("The scheduled publish date for this page must be in the future.");
    }

    // The expiry checks run only when expiry is explicitly true. Dates are compared in epoch
    // milliseconds, so an expiry equal to now or to the publish time passes, while one a
    // millisecond earlier fails.
    if (BooleanUtils.isTrue(page.getPageExpiryEnabled())) {
      if (!Truthiness.truthy(page.getPageExpiryDate())) {
        throw new BadRequestException("Expiration is enabled, so you must specify a date for this landing page to expire.");
      }
      if (page.getPageExpiryDate() < Instant.now().toEpochMilli()) {
        throw new BadRequestException("The expiry date for this landing page must be in the future.");
      }
      if (page.getPageExpiryDate() < page.getPublishDate().getTime()) {
        throw new BadRequestException("The expiry date for this landing page must be after the publish date.");
      }
      // Either a redirect page id or an external url is enough; when an id is given, only the id
      // is checked further.
      if (!Truthiness.truthy(page.getPageExpiryRedirectId()) && !Truthiness.truthy(page.getPageExpiryRedirectUrl())) {
        throw new BadRequestException("You must select another page or an external url to redirect this landing page to after it expires.");
      }
      if (Truthiness.truthy(page.getPageExpiryRedirectId())) {
        // The redirect page must exist in the same portal and must not be the page itself.
        Optional<Page> maybeExpiryPage = pageRepositoryProvider
            .get()
            .findById(page.getPortalId(), page.getPageExpiryRedirectId());
        if (!maybeExpiryPage.isPresent()) {
          throw new BadRequestException("Unable to find the expiration redirect page. It may have been deleted. Please select another page.");
        }
        if (maybeExpiryPage.get().getId().equals(page.getId())) {
          throw new BadRequestException("The redirect page cannot be the same as the page being expired. Please select another page.");
        }
      }
    }
  }

  /**
   * Called from afterStore. It diffs the page against a freshly built Page with updateAll false.
   * On each returned widget's body it drops the live and buffer follow-up email ids and removes
   * simple from the follow-up types, editing the body maps the diff hands back.
   */
  public void clearFollowupEmailIds(Page page) {
    List<WidgetDiffPair> followupReplacements = diffWidgets(page, new Page(), false);
    for (WidgetDiffPair replacement : followupReplacements) {
      Map<String, Object> body = (Map<String, Object>) replacement.getWidget().get("body");
      if (Truthiness.truthy(body)) {
        body.remove("simple_email_for_live_id");
        body.remove("simple_email_for_buffer_id");
        followupEmailMapper.stripSimpleFollowUpType(body);
      }
    }
  }

  /**
   * Called from beforeMerge. It syncs workflow triggers using a freshly built Page as the
   * original, so each form widget not found there counts as new.
   */
  public void applyFollowUps(Page page) {
    this.applyFollowUpWidgetChanges(page, new Page());
  }

  /**
   * Checks each form that has a simple follow-up. Forms no longer in the render schema are
   * skipped, and the rest need a chosen, existing, published email. Each email that passes goes to
   * the email lifecycle handler's onTransitionStart in turn, so an error on a later form is thrown
   * after earlier emails were already handed on.
   */
  private void validateFollowupEmails(Page page) throws IOException {
    PageSchema pageSchema = renderClient.fetchEditSchema(page.getPortalId(), page.getId());
    Map<String, Long> followupToEmail = followupEmailMapper.getFollowupEmailIds(page);
    for (Map.Entry<String, Long> e : followupToEmail.entrySet()) {
      // A form counts as present if its key is a top-level schema widget, or if an edit form in
      // any container is named the key or widget_ plus the key; for example, key 12 matches
      // widget_12.
      boolean found = pageSchema.getWidgets().containsKey(e.getKey());
      if (!found) {
        for (WidgetContainer widgetContainer : pageSchema.getWidgetContainers().values()) {
          for (EditForm editForm : widgetContainer.getWidgets()) {
            // The break leaves only the inner loop; the outer loop keeps scanning containers,
            // which changes nothing once found is true.
            if (editForm.getName().equals(e.getKey()) || editForm.getName().equals("widget_" + e.getKey())) {
              found = true;
              break;
            }
          }
        }
      }
      if (!found) {
        // widget has been removed from the page
        continue;
      }
      // A null id means the form has a simple follow-up but neither the page nor its stored copy
      // holds an email id.
      if (e.getValue() == null) {
        throw new BadRequestException(". You must edit your followup email.");
      }
      Optional<Email> followupEmailOpt = emailContentRepository.findById(page.getPortalId(), e.getValue());
      if (!followupEmailOpt.isPresent()) {
        throw new BadRequestException(". You must select a followup email.");
      }
      if (!followupEmailOpt.get().getIsPublished()) {
        throw new BadRequestException(". Before you can publish this page, you must publish your followup email.");
      }
      CompositeLifecycleHandler<Long, Email> emailLifecycleHandler = emailContentRepository.getLifecycleHandler();
      emailLifecycleHandler.onTransitionStart(followupEmailOpt.get());
    }
  }

  public void applyFollowUpChanges(Page updated, Page original) {
    applyFollowUpWidgetChanges(updated, original);
  }

  /**
   * Syncs triggers only for a published page that has a known original.
   */
  public void onPageChanged(Page updated, Page original) {
    if (updated.getIsPublished() && Truthiness.truthy(original)) {
      applyFollowUpWidgetChanges(updated, original);
    }
  }

  /**
   * For a page that is currently published, the old screenshot preview is cleared before a new
   * screenshot is queued.
   */
  public void handleCurrentlyPublished(Page updated, Page original) {
    if (updated.isCurrentlyPublished()) {
      pageRepositoryProvider.get().clearScreenshotPreview(updated.getPortalId(), updated.getId());
      screenshotQueueService.enqueueScreenshot(updated);
    }
  }

  @Override
  public void afterQuery(ContentChangeEvent query, Optional result) {
    // Assumes a present result is a PagedResult4<Page>. Language variants are attached to its pages
    // in place.
    if (result.isPresent()) {
      contentLanguageService.attachLanguageVariants(((PagedResult4<Page>) result.get()).getObjects());
    }
  }

  public void recordStagingLog(Page page) {
    stagingLogRepositoryProvider.get().deleteStagedLogs(page);
  }

  /**
   * Pairs form widgets, keyed by id or else name, as (updated, previous). A widget only in updated
   * is paired with EMPTY_WIDGET_BODY as previous, and one only in original is paired with
   * EMPTY_WIDGET_BODY as the widget. On the updated side, deleted widgets and widgets in deleted
   * containers are left out. With updateAll, every widget present on both sides is paired;
   * otherwise only those whose body differs in a key other than title.
   */
  @VisibleForTesting
  protected List<WidgetDiffPair> diffWidgets(Page updated, Page original, boolean updateAll) {
    final Map<String, Map<String, Object>> updatedForms = formWidgetsById(updated);
    final Map<String, Map<String, Object>> originalForms = formWidgetsById(original);
    // Collects, as strings, the ids of widgets inside containers marked deleted, so they can be
    // matched against form widget ids.
    final Set<String> deleted = new HashSet<>();
    for (Map<String, Object> widgetContainer : (Collection<Map<String, Object>>) (Collection<?>) updated.getWidgetContainers().values()) {
      if (Truthiness.truthy(widgetContainer.get("deleted_at"))) {
        List<Map<String, ?>> widgets = (List<Map<String, ?>>) widgetContainer.get("widgets");
        if (Truthiness.truthy(widgets)) {
          for (Map<String, ?> widget : widgets) {
            deleted.add(String.valueOf(widget.get("id")));
          }
        }
      }
    }

    List<WidgetDiffPair> result = new ArrayList<>();

    for (Map.Entry<String, Map<String, Object>> e : updatedForms.entrySet()) {
      if (Truthiness.truthy(e.getValue().get("deleted_at"))) {
        continue;
      }
      // A widget with no id becomes null here and is never matched against the deleted set.
      if (deleted.contains(Objects.toString(e.getValue().get("id"), null))) {
        continue;
      }
      Map<String, Object> updatedWidget = e.getValue();
      Map<String, Object> originalWidget = originalForms.get(e.getKey());
      if (!Truthiness.truthy(originalWidget)) {
        result.add(new WidgetDiffPair(updatedWidget, EMPTY_WIDGET_BODY));
        continue;
      }
      if (updateAll) {
        result.add(new WidgetDiffPair(updatedWidget, originalWidget));
        continue;
      }
      Map<String, Object> originalBody = (Map<String, Object>) originalWidget.get("body");
      Map<String, Object> updatedBody = (Map<String, Object>) updatedWidget.get("body");
      // A widget without a body is left out even when the original had one.
      if (!Truthiness.truthy(updatedBody)) continue;
      if (Truthiness.truthy(originalBody)) {
        // The original simple_email_campaign_id is copied into the updated body before comparing,
        // so that key never counts as a change when the original has one. This write lands in the
        // body map taken from formWidgetsById.
        Object originalEmailCampaignId = originalBody.get("simple_email_campaign_id");
        if (Truthiness.truthy(originalEmailCampaignId)) {
          updatedBody.put("simple_email_campaign_id", originalEmailCampaignId);
        }
      }
      // Example: original body {title: A, form_to_use: f1} and updated body {title: B,
      // form_to_use: f1} give no pair, because title is ignored; changing form_to_use to f2 gives
      // one pair. Only keys of the updated body are compared, so a key dropped from it is not seen
      // as a change.
      for (Map.Entry<String, Object> entry : updatedBody.entrySet()) {
        if (entry.getKey().equalsIgnoreCase("title")) {
          continue;
        }
        // With no original body, any non-title key makes the widget count as new.
        if (!Truthiness.truthy(originalBody)) {
          result.add(new WidgetDiffPair(updatedWidget, EMPTY_WIDGET_BODY));
          break;
        }
        if (!Objects.equals(entry.getValue(), originalBody.get(entry.getKey()))) {
          result.add(new WidgetDiffPair(updatedWidget, originalWidget));
          break;
        }
      }
    }

    // Form widgets present only in the original are reported as removed.
    for (Map.Entry<String, Map<String, Object>> e : originalForms.entrySet()) {
      if (!updatedForms.containsKey(e.getKey())) {
        result.add(new WidgetDiffPair(EMPTY_WIDGET_BODY, e.getValue()));
      }
    }

    return result;
  }

  /**
   * For each changed form widget, moves the workflow trigger from the previous form and workflow
   * to the new ones. A page rename sets updateAll, so every form widget present on both sides is
   * revisited. Triggers are addressed by form id, workflow id, analytics page id and portal.
   */
  private void applyFollowUpWidgetChanges(Page updated, Page original) {
    for (WidgetDiffPair updatedWidget : diffWidgets(
        updated,
        original,
        !Objects.equals(updated.getName(), original.getName()))
    ) {
      // A missing body becomes a new empty map, so keys removed later reach the page only when the
      // widget had a body of its own.
      Map<String, Object> updatedWidgetBody = Truthiness.truthyOr(
          (Map<String, Object>) updatedWidget.getWidget().get("body"),
          new HashMap<>()
      );
      Map<String, Object> originalWidgetBody = Truthiness.truthyOr(
          (Map<String, Object>) updatedWidget.getPreviousWidget().get("body"),
          new HashMap<>()
      );
      String analyticsPageId = updated.getAnalyticsPageId();
      // An A/B variant registers triggers under the master's analytics page id; if no master is
      // found, its own id is kept.
      if (ABStatus.VARIANT == updated.getAbStatus()) {
        AbMasterAndVariant<Page> masterAndVariant = abTestService.loadAbTestVariants(
            updated.getPortalId(),
            updated.getAbTestId()
        );
        if (masterAndVariant.getMaster().isPresent()) {
          analyticsPageId = masterAndVariant.getMaster().get().getAnalyticsPageId();
        }
      }

      // toInteger gives null for a missing value and 0 for one that does not parse.
      Integer originalWorkflowId = toInteger(originalWidgetBody.get("form_follow_ups_workflow_id"));
      String originalFormId = (String) originalWidgetBody.get("form_to_use");

      // The follow-up type must equal automation as a whole string. Any other value removes the
      // previous trigger, when the original had both a form and a workflow, and ends work on this
      // widget; a trigger that is already gone is only logged.
      if (!"automation".equals(updatedWidgetBody.get("form_follow_ups_follow_up_type"))) {
        if (Truthiness.truthy(originalWorkflowId) && Truthiness.truthy(originalFormId)) {
          try {
            workflowTriggerService.deleteTrigger(originalFormId, originalWorkflowId, analyticsPageId, updated.getPortalId());
          } catch (TableNotFoundException2 e) {
            LOG.info("Unable to find trigger guid: {}, workflow_id: {}, analytics_page_id: {}, portal_id: {}.", originalFormId, originalWorkflowId, analyticsPageId, updated.getPortalId());
          }
        }
        continue;
      }

      Integer updatedWorkflowId = toInteger(updatedWidgetBody.get("form_follow_ups_workflow_id"));
      String updatedFormId = (String) updatedWidgetBody.get("form_to_use");
      // Skipped when the original was already automation with the same workflow and form, for
      // example workflow 7 and form f1 on both sides, so an unchanged trigger is not recreated.
      if ("automation".equals(originalWidgetBody.get("form_follow_ups_follow_up_type")) && Objects.equals(updatedWorkflowId, originalWorkflowId) && Objects.equals(updatedFormId, originalFormId)) {
        continue;
      }

      //remove existing, if necessary
      if (Truthiness.truthy(originalWorkflowId) && Truthiness.truthy(originalFormId)) {
        try {
          workflowTriggerService.deleteTrigger(originalFormId, originalWorkflowId, analyticsPageId, updated.getPortalId());
        } catch (TableNotFoundException2 e) {
          LOG.warn("Trigger has already been deleted.", e);
        }
      }

      // A new trigger is added only when both ids are set; otherwise the widget ends up with no
      // trigger.
      if (Truthiness.truthy(updatedWorkflowId) && Truthiness.truthy(updatedFormId)) {
        //totally replaced
        try {
          workflowTriggerService.addTrigger(updatedFormId, updatedWorkflowId, analyticsPageId, updated.getPortalId());
        } catch (TableNotFoundException2 e) {
          // A missing workflow fails a publish request with a ConflictException naming the
          // workflow label. Any other request strips the workflow keys and the follow-up type from
          // the body instead.
          if (isPublishAction()) {
            throw new ConflictException(String.format("The workflow %s has been deleted, please select another one.", updatedWidgetBody.get("form_follow_ups_workflow_label")));
          } else {
            updatedWidgetBody.remove("form_follow_ups_workflow_id");
            updatedWidgetBody.remove("form_follow_ups_workflow_label");
            updatedWidgetBody.remove("form_follow_ups_follow_up_type");
          }
        }
      }
    }
  }

  /**
   * Indexes the page's form widgets, matching type case-insensitively. Each is keyed by id when
   * the id is truthy and by name otherwise; when two widgets share a key, the first one is kept.
   */
  private Map<String, Map<String, Object>> formWidgetsById(Page page) {
    return page.getAllWidgets()
        .stream()
        .filter(subMap -> StringUtils.equalsIgnoreCase("form", (String) subMap.get("type")))
        .collect(
            Collectors.toMap(
                o -> Truthiness.truthy(o.get("id"))
                    ? String.valueOf(o.get("id"))
                    : String.valueOf(o.get("name")),
                Function.identity(),
                (m1, m2) -> m1
            )
        );
  }

  /**
   * NumberUtils.toInt returns 0 when the text does not parse; for example, "12" gives 12 and "abc"
   * gives 0.
   */
  private Integer toInteger(Object stringObj) {
    if (stringObj == null) {
      return null;
    }
    return NumberUtils.toInt(Objects.toString(stringObj));
  }

  /**
   * True only for a POST in the current request whose path contains publish-action in any letter
   * case; with no request in scope, it is false.
   */
  private boolean isPublishAction() {
    return requestProvider.get().isPresent() &&
        requestProvider.get().get().getPathInfo() != null &&
        requestProvider.get().get().getPathInfo().toLowerCase().contains("publish-action") &&
        "POST".equals(requestProvider.get().get().getMethod());
  }

  // lifecycle callbacks, delegating to the page-typed methods above
  @Override
  public void afterTransition(Model oldModel, Model updatedModel){
    applyFollowUpChanges((Page) oldModel, (Page) updatedModel);
  }

  @Override
  public void beforeMerge(Model model){
    applyFollowUps((Page) model);
  }

  @Override
  public void afterStore(Model model){
    clearFollowupEmailIds((Page) model);
  }

  @Override
  public void onTransitionEnd(Model model){
    scheduleExpiry((Page) model);
  }

  @Override
  public void afterMove(Model model){
    // Publish validation runs in the move callback, so its BadRequestException propagates to
    // whoever triggered the move.
    validateBeforePublish((Page) model);
  }

  public void onPageUnpublished(Model oldModel, Model updatedModel){
    handleCurrentlyPublished((Page) oldModel, (Page) updatedModel);
  }

  public void onPagePublishedChanged(Model oldModel, Model updatedModel){
    onPageChanged((Page) oldModel, (Page) updatedModel);
  }

  public void onPageTemplateChanged(Model model){
    ensureLayoutForTemplate((Page) model);
  }

  public void onPageStaged(Model model) {
    recordStagingLog(((Page) model));
  }
}
