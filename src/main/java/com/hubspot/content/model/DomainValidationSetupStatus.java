/*
 * Enumerates the outcomes of checking a domain's validation URI, each pairing a hyphenated code
 * string with a sentence that explains it.
 */
package com.hubspot.content.model;

public enum DomainValidationSetupStatus {
  NOT_READY_FOR_REDIRECT("not-ready-for-redirect",
      "It's not yet time to validate this domain."),
  INCORRECT_DESTINATION("incorrect-destination",
      "A redirect is in place from the validation URI to another URI, but the redirect isn't configured correctly."),
  INCORRECT_TOKEN(
      "incorrect-token",
      "A token was present at the validation URI, but it wasn't the correct token."),
  TOKEN_SURROUNDED_BY_TEXT("token-surrounded-by-text", "The correct token was present at the validation URI, but it was surrounded by other text."),
  NOT_FOUND("not-found",
      "A GET request to the validation URI returned a 404 response."),
  ERROR_FETCHING_TOKEN("error-fetching-token",
      "Unable to fetch token from the validation URI."),
  TOKEN_CORRECT("token-correct",
      "The correct token was present at the validation URI. DV is likely to pass.");

  /**
   * value is the hyphenated code returned by getValue, and elaboration is the sentence returned by
   * getElaboration. Both are package-private and set once by the constructor.
   */
  String value;
  String elaboration;

  DomainValidationSetupStatus(final String value, final String elaboration) {
    this.value = value;
    this.elaboration = elaboration;
  }

  public String getValue() {
    return this.value;
  }

  public String getElaboration() {
    return this.elaboration;
  }

}
