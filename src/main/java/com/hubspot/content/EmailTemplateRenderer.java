/*
 * Renders email templates and packs each result into a ContactEmailRequest builder. A template is
 * read by name or taken as a reference, and the context gets portalId and, when it can be
 * resolved, portalDomain added. Each key then gets its own locale, time zone and debug flag. Keys
 * are grouped by the template reference they select, so each distinct reference is rendered in one
 * request covering all its keys, and every result must contain visible text. The public render
 * methods copy subject, from name, text, HTML and sender context into request builders and address
 * each one to its key.
 */
package com.hubspot.content;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Maps;
import com.google.common.collect.Table;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.ClickProtos.ContactEmailRequest;
import com.hubspot.content.EmailProtos.SenderContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EmailTemplateRenderer {

  private static final Logger LOG = LoggerFactory.getLogger(EmailTemplateRenderer.class);
  final static String PORTAL_ID_KEY = "portalId";
  final static String PORTAL_DOMAIN_KEY = "portalDomain";
  private static final String DEFAULT_KEY = "key";
  private final TemplateRenderer2 templateRenderer;
  private final ZkConfigReader templateLoader;
  private final PortalDomainLookup portalDomainProvider;
  private final ZoneLocaleProvider rendererSettingsProvider;
  /**
   * Read through get() on every toEmailData call, so each email takes whatever value the holder
   * returns at that moment.
   */
  private final Value2<Integer> trackingPortalId;

  @Inject
  public EmailTemplateRenderer(TemplateRenderer2 templateRenderer,
                               ZkConfigReader templateLoader,
                               PortalDomainLookup portalDomainProvider,
                               DefaultRendererSettingsProvider defaultRendererSettingsProvider,
                               @Named("hubspot.email.tracking.portal") Value2<Integer> trackingPortalId) {
    // The injected path always uses the default settings provider and passes false for the last
    // flag.
    this(templateRenderer, templateLoader, portalDomainProvider, defaultRendererSettingsProvider, trackingPortalId, false);
  }

  EmailTemplateRenderer(TemplateRenderer2 templateRenderer,
      ZkConfigReader templateLoader,
      PortalDomainLookup portalDomainProvider,
      ZoneLocaleProvider rendererSettingsProvider,
      Value2<Integer> trackingPortalId,
      boolean strictLocaleResolution
  ) {
    this.templateRenderer = templateRenderer;
    this.templateLoader = templateLoader;
    this.portalDomainProvider = portalDomainProvider;
    this.rendererSettingsProvider = rendererSettingsProvider;
    this.trackingPortalId = trackingPortalId;
  }

  /**
   * Renders and builds an email with default locale and time zone.
   */
  public ContactEmailRequest.Builder render(String template, Map<String, ?> context, int portalId) throws RenderException {
    // Unlike renderAll, this leaves the recipient unset on the builder.
    return toEmailData(portalId, renderDefault(template, context, portalId));
  }

  public ContactEmailRequest.Builder renderSingle(
      String template,
      Map<String, ?> context,
      int portalId,
      String key
  ) throws RenderException {
    // The single key yields at most one builder, and the first one is returned; an empty result
    // would make next() throw NoSuchElementException.
    return renderAll(template, context, portalId, Collections.singletonList(key)).iterator().next();
  }

  /**
   * Renders and builds emails with locale and time zone mapped from the given keys.
   */
  public Collection<ContactEmailRequest.Builder> renderAll(
      String template,
      Map<String, ?> context,
      int portalId,
      Collection<String> keys
  ) throws RenderException {
    // The map is a HashMap, so the returned list follows its iteration order, not the order of
    // keys.
    Map<String, RenderedContent> renderedTemplates = renderTemplates(template, context, portalId, keys);
    List<ContactEmailRequest.Builder> emailMessages = new ArrayList<>(renderedTemplates.size());
    for (Map.Entry<String, RenderedContent> entry : renderedTemplates.entrySet()) {
      String key = entry.getKey();
      ContactEmailRequest.Builder emailMessage = toEmailData(portalId, entry.getValue());
      // Each rendered entry is keyed by the render key it was made for, which becomes the To
      // address.
      emailMessage.setTo(key);
      emailMessages.add(emailMessage);
    }
    return emailMessages;
  }

  private ContactEmailRequest.Builder toEmailData(int portalId, RenderedContent rendered) {
    // Tracking is always enabled. Optional parts are copied only when present, so absent values
    // leave the proto fields unset.
    ContactEmailRequest.Builder emailData = ContactEmailRequest.newBuilder()
        .setTrackingPortalId(trackingPortalId.get())
        .setTrackingEnabled(true)
        .setPortalId(portalId);
    if (rendered.getFromName().isPresent()) {
      emailData.setFromName(rendered.getFromName().get());
    }
    if (rendered.getSubject().isPresent()) {
      emailData.setSubject(rendered.getSubject().get());
    }
    if (rendered.getText().isPresent()) {
      emailData.setText(rendered.getText().get());
    }
    // Sender context needs a template reference. Its name and templateName are filled in only when
    // a static reference is also present. The name prefers the static reference's own name and
    // falls back to the cleaned template path.
    if (rendered.getTemplate().isPresent()) {
      TemplateReference templateReference = rendered.getTemplate().get();
      emailData.setSenderContext(SenderContext.newBuilder().setPortalId(portalId)
        .setProject(templateReference.getProject()));
      if (rendered.getStaticReference().isPresent()) {
        VersionedStaticReference staticReference = rendered.getStaticReference().get();
        if (staticReference.getName() == null) {
          emailData.getSenderContextBuilder().setName(toTemplateName(templateReference.getPath()));
        } else {
          emailData.getSenderContextBuilder().setName(staticReference.getName());
        }
        emailData.getSenderContextBuilder().setTemplateName(toTemplateName(templateReference.getPath()));
      }
    }
    // The HTML body is set unconditionally; the blank check has already run on it during
    // rendering.
    emailData.setHtml(rendered.getMessage());
    return emailData;
  }

  /**
   * Strips an optional leading html/, text/, lang/ or yaml/ directory and an optional trailing
   * .html, .jade, .txt or .jsx. For example, "html/welcome.jade" becomes "welcome" and
   * "emails/welcome.html" becomes "emails/welcome".
   */
  private final static Pattern TEMPLATE_NAME_PATTERN =
      Pattern.compile("^(?:(?:html|text|lang|yaml)/)?(.+?)(?:\\.(?:html|jade|txt|jsx))?$");

  @VisibleForTesting
  static String toTemplateName(String path) {
    Matcher matcher = TEMPLATE_NAME_PATTERN.matcher(path);
    // An empty path cannot match, because the capture needs at least one character, so it is
    // returned unchanged.
    if (matcher.matches()) {
      return matcher.group(1);
    } else {
      return path;
    }
  }

  /**
   * Renders a template with the default locale and time zone.
   */
  @Deprecated
  public RenderedContent renderDefault(String template, Map<String, ?> context, int portalId) throws RenderException {
    // Passing one fixed key means the per-key settings provider is used rather than the
    // portal-wide defaults. The state check then requires exactly one rendering.
    Map<String, RenderedContent> contents = renderTemplates(template, context, portalId, Collections.singletonList("noreply@mailer.example"));
    Preconditions.checkState(contents.size() == 1, "received wrong number of rendered templates: %s", contents);
    return contents.values().iterator().next();
  }

  /**
   * Renders a template with locale and time zone mapped from the given keys.
   */
  @Deprecated
  public Map<String, RenderedContent> renderTemplates(String template,
                                                      Map<String, ?> context,
                                                      int portalId,
                                                      Collection<String> keys) throws RenderException {
    // Template names are resolved to a versioned handle by the config reader before rendering.
    return renderFromHandle(templateLoader.readConfig(template), context, portalId, keys);
  }

  /**
   * Renders a template once for each set of RenderOptions.
   */
  @Deprecated
  public Map<String, RenderedContent> renderTemplate(TemplateReference template,
                                                     Map<String, ?> context,
                                                     int portalId,
                                                     Collection<String> keys) throws RenderException {

    return renderFromHandle(VersionedStaticReference.fromReference(template), context, portalId, keys);

  }

  /**
   * Renders a template once for each set of RenderOptions.
   */
  @Deprecated
  public Map<String, RenderedContent> renderFromHandle(VersionedStaticReference handle,
                                                       Map<String, ?> context,
                                                       int portalId,
                                                       Collection<String> keys
  ) throws RenderException {

    // The context is augmented once here, so every key renders with the same portalId and
    // portalDomain entries.
    return renderHandleRows(handle, addPortalId(context, portalId), portalId, keys);
  }

  /**
   * Throws an exception if the context contains a property key and its value is in conflict with the given key value.
   */
  @VisibleForTesting
  Map<String, ?> addPortalId(Map<String, ?> context, int portalId) {

    // withPortalId must run first, because withPortalDomain reads the portalId entry that it
    // guarantees.
    return withPortalDomain(withPortalId(context, portalId));
  }

  private Map<String, ?> withPortalId(Map<String, ?> context, int portalId) {
    // The caller's map is never modified; a copy is made whenever an entry is added.
    if (!context.containsKey(PORTAL_ID_KEY)) {
      Map<String, Object> contextWithPortalId = Maps.newHashMap(context);
      contextWithPortalId.put(PORTAL_ID_KEY, portalId);
      return contextWithPortalId;
    }

    String providedPortalIdStr = context.get(PORTAL_ID_KEY).toString();
    String expectedPortalIdStr = String.valueOf(portalId);
    // Values are compared by their toString form, so Integer 42, Long 42 and "42" all agree with
    // portalId 42, while 43 throws IllegalArgumentException.
    if (!providedPortalIdStr.equals(expectedPortalIdStr)) {
      throw new IllegalArgumentException(
          String.format("context contains a conflicting value for '%s' -- value from context: %s, value from method parameter: %s",
              PORTAL_ID_KEY, providedPortalIdStr, expectedPortalIdStr));
    }
    return context;
  }

  private Map<String, ?> withPortalDomain(Map<String, ?> context) {
    // A caller-supplied domain is kept as is and no lookup is made.
    if (context.containsKey(PORTAL_DOMAIN_KEY)) {
      return context;
    }
    String portalIdString = context.get(PORTAL_ID_KEY).toString();
    if (portalIdString != null) {
      int portalId = -1;
      try {
        portalId = Integer.parseInt(portalIdString);
      } catch (NumberFormatException nfe) {
        // A non-integer portalId is logged, and the context is returned without a domain instead
        // of failing the render.
        LOG.error("unable to add portal domain to context, portalId in context was not an int {}", portalIdString);
        return context;
      }
      Optional<String> domain = portalDomainProvider.getPortalDomain(portalId);
      // The domain is added only when the lookup returns a non-empty string; an unknown portal or
      // a blank domain leaves the context unchanged.
      if (domain.isPresent() && !Strings.nullToEmpty(domain.get()).isEmpty()) {
        Map<String, Object> contextWithPortalDomain = Maps.newHashMap(context);
        contextWithPortalDomain.put(PORTAL_DOMAIN_KEY, domain.get());
        return contextWithPortalDomain;
      }
    }
    return context;
  }

  private Map<String, RenderedContent> renderHandleRows(
      VersionedStaticReference handle,
      Map<String, ?> context,
      int portalId,
      Collection<String> keys
  ) throws RenderException {

    // Rows are template references and columns are keys, so keys that select the same reference
    // share one render request.
    Table<TemplateReference, String, RenderOptions> renderRows = buildContexts(portalId, keys, handle, context);
    final Map<String, RenderedContent> result = new HashMap<>();
    for (Map.Entry<TemplateReference, Map<String, RenderOptions>> row : renderRows.rowMap().entrySet()) {
      // The row's template is registered under one fixed name, and its options map carries one
      // RenderOptions per key in that row.
      RenderRequest request = new RenderRequest.Builder()
          .putTemplate("template_key", row.getKey())
          .setRenderOptions(row.getValue())
          .build();

      RenderResponse response = templateRenderer.render(request);
      Map<String, RenderedContent> rendered = collectRendered(handle, row.getKey(), response.getRenderedTemplates());
      // Any blank body throws IllegalArgumentException, which aborts the whole call and discards
      // rows already rendered.
      rendered.values().stream().forEach(EmailTemplateRenderer::checkNotBlank);
      result.putAll(rendered);
    }
    return result;
  }

  private Table<TemplateReference, String, RenderOptions> buildContexts(
      int portalId,
      Collection<String> keys,
      VersionedStaticReference reference,
      Map<String, ?> context
  ) {
    Table<TemplateReference, String, RenderOptions> renderRows = HashBasedTable.create();

    // With no keys, the template is rendered once under DEFAULT_KEY using the portal-wide
    // settings.
    if (keys.isEmpty()) {
      ZoneLocale zoneLocale = rendererSettingsProvider.getZoneLocale(portalId);
      RenderOptions options = new RenderOptions.Builder()
          .setContext(context)
          .setLocale(zoneLocale.getLocale())
          .setTimeZone(zoneLocale.getTimeZone())
          .setDebugMode(zoneLocale.isFallbackAllowed())
          .build();
      renderRows.put(reference.selectReference(DEFAULT_KEY), DEFAULT_KEY, options);
    } else {
      for (String key : keys) {
        ZoneLocale zoneLocale = rendererSettingsProvider.getZoneLocaleForKey(portalId, key);
        RenderOptions options = new RenderOptions.Builder()
            .setContext(context)
            .setLocale(zoneLocale.getLocale())
            .setTimeZone(zoneLocale.getTimeZone())
            .setDebugMode(zoneLocale.isFallbackAllowed())
            .build();
        // A repeated key overwrites its cell when it selects the same reference, so it is rendered
        // once.
        renderRows.put(reference.selectReference(key), key, options);
      }
    }

    return renderRows;
  }

  private static Map<String, RenderedContent> collectRendered(VersionedStaticReference reference,
                                                              TemplateReference templateReference,
                                                              Map<String, Map<String, RenderedContent>> renderedTemplates) {

    Map<String, RenderedContent> results = Maps.newHashMap();
    for (Map.Entry<String, Map<String, RenderedContent>> entry : renderedTemplates.entrySet()) {
      String key = entry.getKey();
      Map<String, RenderedContent> rendered = entry.getValue();
      // Each render key must come back with exactly one template result; any other count throws
      // IllegalStateException.
      Preconditions.checkState(rendered.size() == 1, "received wrong number of rendered templates");
      RenderedContent.Builder builder = rendered.values().iterator().next()
          .toBuilder()
          .setTemplate(templateReference)
          .setStaticReference(reference);
      checkNotBlank(builder);
      results.put(key, builder);
    }
    return results;
  }

  private static void checkNotBlank(RenderedContent content) {
    // The check runs on the trimmed text that HtmlToText produces, so HTML that converts to only
    // whitespace is rejected.
    Preconditions.checkArgument(!HtmlToText.convert(content.getMessage()).trim().isEmpty(),
        "rendered HTML is effectively empty");
  }
}
