package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface WelcomeSentEmailRequest {

  /**
   * Has a single constant. Its template name differs from that of WelcomeEmailTemplate.MARKETING,
   * so the two enums are not interchangeable.
   */
  enum WelcomeSentEmailTemplate {
    MARKETING("users.welcomeSentEmail.marketingTemplate.json");

    private final String templateName;

    WelcomeSentEmailTemplate(String templateName) {
      this.templateName = templateName;
    }

    public String getTemplateName() {
      return templateName;
    }

  }

/**
 * Welcome Sent Email Template type specifying various emails ready to be sent
 */
  WelcomeSentEmailRequest.WelcomeSentEmailTemplate getType();

/**
 * id of hub for which email is being sent
 */
  int getHubId();

/**
 * user that will be receiving email
 */
  UsersProtos.User2 getWelcomedUser();

/**
 * user that did invite welcomed user
 */
  UsersProtos.User2 getInviter();
}
