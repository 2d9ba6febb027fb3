/*
 * Flags that describe how a request should be rendered: which buffers to read, the preview,
 * validation and send modes, and output options, plus the raw preview string they came from.
 * BufferModeFactory fills it from an HTTP request. Jackson can also read it using snake_case
 * names, ignoring unknown properties. Each setter takes a Boolean and stores true only for TRUE,
 * so null clears the flag. getIsCacheable and isPreview combine the flags into higher-level
 * decisions.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import org.apache.commons.lang3.BooleanUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonNaming(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
public class BufferMode {
  /**
   * The preview value as it was received, kept next to the flags derived from it.
   */
  private String prevStr;
  private boolean contentBuffer;
  private boolean publicPreview;
  private boolean templateBuffer;
  private boolean loggedIn;
  private boolean siteSettingsBuffer;
  private boolean templatePreview;
  private boolean testSend;
  private boolean prePublishValidation;
  private boolean cssPreview;
  private boolean preProcessedTemplate;
  private boolean passThroughMergetags;
  private boolean plainText;
  private boolean defaultSmartContent;

  public BufferMode() {
  }

  public BufferMode(String prevStr) {
    this.prevStr = prevStr;
  }

  public boolean getIsContentBuffer() {
    return contentBuffer;
  }

  public void setIsContentBuffer(Boolean isContentBuffer) {
    // BooleanUtils.isTrue maps both null and FALSE to false.
    this.contentBuffer = BooleanUtils.isTrue(isContentBuffer);
  }

  public boolean getIsPublicPreview() {
    return publicPreview;
  }

  public void setIsPublicPreview(Boolean isPublicPreview) {
    this.publicPreview = BooleanUtils.isTrue(isPublicPreview);
  }

  public boolean getIsTemplateBuffer() {
    return templateBuffer;
  }

  public void setIsTemplateBuffer(Boolean isTemplateBuffer) {
    this.templateBuffer = BooleanUtils.isTrue(isTemplateBuffer);
  }

  public boolean getIsLoggedIn() {
    return loggedIn;
  }

  public void setIsLoggedIn(Boolean isLoggedIn) {
    this.loggedIn = BooleanUtils.isTrue(isLoggedIn);
  }

  public boolean getIsSiteSettingsBuffer() {
    return siteSettingsBuffer;
  }

  public void setIsSiteSettingsBuffer(Boolean isSiteSettingsBuffer) {
    this.siteSettingsBuffer = BooleanUtils.isTrue(isSiteSettingsBuffer);
  }

  public boolean getIsTemplatePreview() {
    return templatePreview;
  }

  public void setIsTemplatePreview(Boolean isTemplatePreview) {
    this.templatePreview = BooleanUtils.isTrue(isTemplatePreview);
  }

  public boolean getIsTestSend() {
    return testSend;
  }

  public void setIsTestSend(Boolean isTestSend) {
    this.testSend = BooleanUtils.isTrue(isTestSend);
  }

  public boolean getIsPrePublishValidation() {
    return prePublishValidation;
  }

  public void setIsPrePublishValidation(Boolean isPrePublishValidation) {
    this.prePublishValidation = BooleanUtils.isTrue(isPrePublishValidation);
  }

  public boolean getIsCssPreview() {
    return cssPreview;
  }

  public void setIsCssPreview(Boolean isCssPreview) {
    this.cssPreview = BooleanUtils.isTrue(isCssPreview);
  }

  public String getPrevStr() {
    return prevStr;
  }

  public void setPrevStr(String prevStr) {
    this.prevStr = prevStr;
  }

  public boolean getIsPreProcessedTemplate() {
    return preProcessedTemplate;
  }

  public void setIsPreProcessedTemplate(Boolean isPreProcessedTemplate) {
    this.preProcessedTemplate = BooleanUtils.isTrue(isPreProcessedTemplate);
  }

  /**
   * True for a content buffer or a template preview; a public preview alone does not count.
   */
  public boolean isPreview() {
    return contentBuffer || templatePreview;
  }

  public boolean getIsPassThroughMergetags() {
    return passThroughMergetags;
  }

  public void setIsPassThroughMergetags(Boolean isPassThroughMergetags) {
    this.passThroughMergetags = BooleanUtils.isTrue(isPassThroughMergetags);
  }

  public boolean getIsPlainText() {
    return plainText;
  }

  public void setIsPlainText(Boolean isPlainText) {
    this.plainText = BooleanUtils.isTrue(isPlainText);
  }

  public boolean getIsDefaultSmartContent() {
    return defaultSmartContent;
  }

  public void setIsDefaultSmartContent(Boolean isDefaultSmartContent) {
    this.defaultSmartContent = BooleanUtils.isTrue(isDefaultSmartContent);
  }

  /**
   * False as soon as any buffer, preview, pre-publish validation, CSS preview or test-send flag is
   * set. The loggedIn, siteSettingsBuffer, preProcessedTemplate, passThroughMergetags, plainText
   * and defaultSmartContent flags do not affect it. Example: a logged-in request with no other
   * flags is cacheable, while one with templateBuffer set is not.
   */
  public boolean getIsCacheable() {
    return !getIsContentBuffer() &&
      !getIsPublicPreview() &&
      !getIsPrePublishValidation() &&
      !isPreview() &&
      !getIsCssPreview() &&
      !getIsTemplateBuffer() &&
      !getIsTemplatePreview() &&
      !getIsTestSend() ;
  }
}
