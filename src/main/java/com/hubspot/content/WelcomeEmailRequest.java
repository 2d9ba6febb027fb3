package com.hubspot.content;

import java.util.Optional;

import org.immutables.value.Value;

/**
 * SendWelcomeEmailRequest implements this interface. inviter, passwordResetToken and customMessage
 * are optional; every other attribute is required.
 */
@Value.Immutable
@ImmutableStyle
public interface WelcomeEmailRequest {

  /**
   * Each constant carries the fixed template name returned by getTemplateName. Renaming a constant
   * does not change that name.
   */
  enum WelcomeEmailTemplate {
    CRM_ON_BOARDING("users.welcomeEmail.crmOnBoardingTemplate.json"),
    MARKETING("users.welcomeEmail.marketingTemplate.json"),
    SALES_SIDEKICK_FOR_BUSINESS("users.welcomeEmail.salesTemplate.json"),
    LEADIN("users.welcomeEmail.leadinTemplate.json");

    private final String templateName;

    WelcomeEmailTemplate(String templateName) {
      this.templateName = templateName;
    }

    public String getTemplateName() {
      return templateName;
    }
  }

/**
 * Welcome Email Template type specifying various emails ready to be sent
 */
  WelcomeEmailTemplate getType();

/**
 * id of hub for which email is being sent
 */
  int getHubId();

/**
 * hub for which email is being sent
 */
  HubProtos.Hub2 getHub();

/**
 * user that will be receiving email
 */
  UsersProtos.User2 getWelcomedUser();

/**
 * optional user that did invite welcomed user
 */
  Optional<UsersProtos.User2> getInviter();

/**
 * optional password reset token
 */
  Optional<String> getPasswordResetToken();

/**
 * optional custom message
 */
  Optional<String> getCustomMessage();
}
