/*
 * Fills the two template variables that a Performable form needs, reading the content and the
 * request from the given TemplateContext. When the content has a non-blank Performable GUID, it
 * builds a post URL from the request scheme, the content's live domain, its id and its URL-encoded
 * absolute URL, and it adds a thank-you message taken from request parameters. Otherwise both
 * variables are set to empty strings.
 */
package com.hubspot.content;

import com.hubspot.content.model.Content;
import com.hubspot.content.model.utils.URIHelpers;

import java.time.Instant;

import javax.inject.Singleton;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * Handler for properly emitting properties for Performable forms.
 */
@Singleton
public class PerformableFormPopulator {

  /**
   * Add performable_form_post_url and performable_form_thank_you attributes to the context
   */
  @SuppressWarnings("unused")
  public void addPerformableFormAttributes(TemplateContext context) {
    // Optional.get throws NoSuchElementException when the context holds no content, so callers
    // must set content before this runs.
    Content content = context.getContent().get();

    if (StringUtils.isNotBlank(content.getPerformableGuid())) {
      String liveDomain = content.getLiveDomain();
      String urlEncodedSubmittingUrl = URIHelpers.urlEncode(content.getAbsoluteUrl());

      context.put("performable_form_thank_you", getThankYouMessage(context.getRequest()));
      context.put("performable_form_post_url", String.format("%s://%s/_hcms/performable-submission/%s?submitting_url=%s", context.getRequest().getScheme(), liveDomain, content.getId(), urlEncodedSubmittingUrl));
    } else {
      // Both keys are always written, so templates never hit a missing variable.
      context.put("performable_form_thank_you", "");
      context.put("performable_form_post_url", "");
    }
  }
  private String getThankYouMessage(RequestContext2 requestParams) {
    String thankYou = requestParams.getParameter("form_thank_you");
    if (thankYou == null) {
      return "";
    }
    String encodedSubmitTime = requestParams.getParameter("submit_time");
    // isDigits rejects null, empty, signed and decimal values, so any of these gives no message.
    if (!NumberUtils.isDigits(encodedSubmitTime)) {
      return "";
    }
    // A digit string too long for a long falls back to 0, which then fails the age check below.
    long submitTime = NumberUtils.toLong(encodedSubmitTime, 0L);
    // 5*60*1000 is 300000 ms, so only a submit_time from the last five minutes, or a later one,
    // passes.
    if (submitTime + 5*60*1000 < Instant.now().toEpochMilli()) {
      return "";
    }
    // The parameter comes straight from the request, so it is HTML-escaped before templates print
    // it.
    return StringEscapeUtils.escapeHtml4(thankYou);
  }
}
