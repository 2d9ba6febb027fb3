/*
 * Hides the recipient address and any bounces+digits return-path address in an error message
 * behind fixed placeholder tokens.
 */
package com.hubspot.content;

import com.google.inject.Inject;

import java.util.regex.Pattern;

public class AddressMasker {

  private static final String RETURN_PATH_ADDRESS = "HSRETURNPATHADDR";
  private static final String RECIPIENT_ADDRESS = "HSRECIPIENTADDR";

  @Inject
  public AddressMasker() {}

  public String maskAddresses(String normalizedRecipientEmail, String errorMessage) {
    // Pattern.quote keeps dots and plus signs in the address from acting as regex syntax.
    String masked = errorMessage.replaceAll(Pattern.quote(normalizedRecipientEmail), RECIPIENT_ADDRESS);

    Pattern pattern = Pattern.compile("(bounces\\+\\d+[^@]+@[\\w\\.\\-]+)");
    return pattern.matcher(masked).replaceAll(RETURN_PATH_ADDRESS);
  }
}
