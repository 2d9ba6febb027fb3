/*
 * Mutable holder of the data a page render uses: content and its group, schema, domains and
 * settings, A/B test, language variations, extension resource, CAN-SPAM settings, keys, and two
 * maps. Fields are filled by setters in any order and nothing is validated, so every getter but
 * getEmailCampaign may return null until its setter runs.
 */
package com.hubspot.content;

import com.hubspot.content.model.ABTest;
import com.hubspot.content.model.CanSpamSettings;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.ContentGroup;
import com.hubspot.content.model.ContentLanguageVariation;
import com.hubspot.content.model.Domain;
import com.hubspot.content.model.DomainSettings;
import com.hubspot.content.model.EmailCampaign;
import com.hubspot.content.model.ExtensionResource;
import com.yammer.dropwizard.json.JsonSnakeCase;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Property names become snake case in JSON, e.g. getAbTest maps to ab_test and canSpamSettings to
 * can_spam_settings.
 */
@JsonSnakeCase
public class PageRenderContext {

  private Content content;
  private ContentGroup contentGroup;
  /**
   * Kept separately from templateContext; nothing in this class links or merges the two maps.
   */
  private Map<String, Object> context;
  private PageSchema schema;
  private DomainSettings domainSettings;
  private ABTest abTest;
  private Map<String, ContentLanguageVariation> languageVariations;
  private ExtensionResource extensionResource;
  private List<CanSpamSettings> canSpamSettings;
  private List<Domain> domains;
  private Set<String> keys;
  private Map<String, Object> templateContext;
  /**
   * Starts empty rather than null, but setEmailCampaign stores whatever Optional it is given, null
   * included.
   */
  private Optional<EmailCampaign> emailCampaign = Optional.empty();

  public ABTest getAbTest() {
    return abTest;
  }

  public Map<String, Object> getTemplateContext() {
    return templateContext;
  }

  public void setTemplateContext(Map<String, Object> templateContext) {
    this.templateContext = templateContext;
  }

  public Set<String> getKeys() {
    return keys;
  }

  /**
   * Unlike the other setters, returns this so calls can be chained.
   */
  public PageRenderContext setKeys(Set<String> keys) {
    this.keys = keys;
    return this;
  }

  public ExtensionResource getExtensionResource() {
    return extensionResource;
  }

  public void setExtensionResource(ExtensionResource extensionResource) {
    this.extensionResource = extensionResource;
  }

  public List<CanSpamSettings> getCanSpamSettings() {
    return canSpamSettings;
  }

  public void setCanSpamSettings(List<CanSpamSettings> canSpamSettings) {
    this.canSpamSettings = canSpamSettings;
  }

  public List<Domain> getDomains() {
    return domains;
  }

  public void setDomains(List<Domain> domains) {
    this.domains = domains;
  }

  public void setAbTest(ABTest abTest) {
    this.abTest = abTest;
  }

  public DomainSettings getDomainSettings() {
    return domainSettings;
  }

  public void setDomainSettings(DomainSettings domainSettings) {
    this.domainSettings = domainSettings;
  }

  public Content getContent() {
    return content;
  }

  public void setContent(Content content) {
    this.content = content;
  }

  public ContentGroup getContentGroup() {
    return contentGroup;
  }

  public void setContentGroup(ContentGroup contentGroup) {
    this.contentGroup = contentGroup;
  }

  public Map<String, Object> getContext() {
    return context;
  }

  public void setContext(Map<String, Object> context) {
    this.context = context;
  }

  public PageSchema getSchema() {
    return schema;
  }

  public void setSchema(PageSchema pageSchema) {
    this.schema = pageSchema;
  }

  public Map<String, ContentLanguageVariation> getLanguageVariations() {
    return languageVariations;
  }

  public void setLanguageVariations(Map<String, ContentLanguageVariation> languageVariations) {
    this.languageVariations = languageVariations;
  }

  public Optional<EmailCampaign> getEmailCampaign() {
    return emailCampaign;
  }

  public void setEmailCampaign(Optional<EmailCampaign> emailCampaign) {
    this.emailCampaign = emailCampaign;
  }
}
