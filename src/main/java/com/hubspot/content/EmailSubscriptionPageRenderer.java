/*
 * Serves the email subscription pages by posting to the renderer's email-subscriptions endpoint in
 * one of four modes. Each public method picks the mode, an optional request body and email, and an
 * optional HTML fragment the result must contain. renderTemplate builds the URL and query and
 * sends them through the injected client with its camel-case mapper. It then returns the page text
 * or turns the failure into an exception.
 */
package com.hubspot.content;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.hubspot.content.model.email.subscriptions.SubscriptionChangeConfirmation;
import com.hubspot.content.model.email.subscriptions.SubscriptionPreferencesStatus;

import java.io.IOException;
import java.util.Optional;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Renders the email subscription management page using the content renderer.
 */
@Singleton
public class EmailSubscriptionPageRenderer implements SubscriptionClient {
  /**
   * Path suffixes appended to email-subscriptions/; each public method passes exactly one of them.
   */
  private static final String SIMPLE_PAGE_MODE = "simple";
  private static final String PREFERENCES_PAGE_MODE = "preferences";
  private static final String CONFIRMATION_PAGE_MODE = "confirmation";
  private static final String OPTIN_CONFIRMATION_PAGE_MODE = "optin-confirmation";

  /**
   * Exact HTML fragments searched for in a successful response. The test is a plain substring
   * match, so any change in attribute order or spacing in the rendered markup makes the check
   * fail.
   */
  private static final String PREFS_FORM_MARKER = "<form id=\"email-prefs-form\" method=\"post\" style=\"position: relative\">";
  private static final String PREFS_CONTENT_MARKER = "<div id=\"content\" class=\"email-prefs\">";
  private static final String SUCCESS_CONTENT_MARKER = "<div id=\"content\" class=\"success\">";

  private final PublicApiClient renderClient;

  @Inject
  public EmailSubscriptionPageRenderer(PublicApiClient renderClient) {
    this.renderClient = renderClient;
  }

  @Override
  public String getPreferencesPage(int portalId, Optional<String> host) throws IOException {
    return renderTemplate(SIMPLE_PAGE_MODE, portalId, host, Optional.empty(), Optional.empty(), Optional.of(PREFS_FORM_MARKER));
  }

  @Override
  public String updatePreferences(int portalId, Optional<String> host, SubscriptionPreferencesStatus body) throws IOException {
    // Reads the email from the body, so body must be non-null. The email is sent both inside the
    // body and as the email query parameter.
    return renderTemplate(PREFERENCES_PAGE_MODE, portalId, host, Optional.of(body), Optional.of(body.getEmailAddress()), Optional.of(PREFS_CONTENT_MARKER));
  }

  @Override
  public String confirmChange(int portalId, Optional<String> host, SubscriptionChangeConfirmation body) throws IOException {
    return renderTemplate(CONFIRMATION_PAGE_MODE, portalId, host, Optional.of(body), Optional.of(body.getEmailAddress()), Optional.of(SUCCESS_CONTENT_MARKER));
  }

  @Override
  public String getUnsubscribePage(int portalId, Optional<String> host) throws IOException {
    // Sends no body and no email and checks no marker, so any successful response is returned as
    // is.
    return renderTemplate(OPTIN_CONFIRMATION_PAGE_MODE, portalId, host, Optional.empty(), Optional.empty(), Optional.empty());
  }

  private String renderTemplate(String mode, int portalId, Optional<String> host, Optional<?> body, Optional<String> emailAddress, Optional<String> checkText) throws IOException {
    String url = String.format("email-subscriptions/%s", mode);
    // At most the single email key is added; when there is none, an empty map is still sent
    // wrapped in Optional.
    Multimap<String, String> queryParams = ArrayListMultimap.create();
    if (emailAddress.isPresent()) {
      queryParams.put("email", emailAddress.get());
    }

    HttpResponse2 response = renderClient.post(url, portalId, body, Optional.of(queryParams), host, renderClient.getCamelMapper());

    if (response.isSuccess()) {
      String renderedContent = response.getAsString();
      // The marker check runs only on success. For example, getPreferencesPage fails unless the
      // page holds the form marker, while the opt-in page skips the check.
      if (checkText.isPresent() && !renderedContent.contains(checkText.get())) {
        throw new RuntimeException(String.format("Rendered page did not contain expected '%s' widget. PortalId: %d. Host: %s. Body: %s", checkText, portalId, host, renderedContent));
      }
      return renderedContent;
    }

    // 404 is tested before the general client-error case so it maps to TableNotFoundException2.
    // Other statuses that isClientError accepts become ClientErrorException, and anything left
    // becomes UnexpectedResponseException.
    if (response.getStatusCode() == 404) {
      throw new TableNotFoundException2("Renderer returned 404. " + response.toString(true));
    } else if (response.isClientError()) {
      throw new ClientErrorException(response);
    }
    throw new UnexpectedResponseException(response);
  }
}
