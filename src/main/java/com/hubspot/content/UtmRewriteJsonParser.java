/*
 * Builds UTM rewrite options from a JSON request. It reads the rewrite option name and builds the
 * UTM fields from optional existing information, an optional content id and overrides in the
 * request's utmInformation object. Later setters overwrite earlier ones, so JSON values win over
 * the content id, which wins over the existing information.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.base.Optional;
import com.hubspot.content.FilterContainerProto.UtmInformation;
import com.hubspot.content.FilterContainerProto.UtmInformation.UtmInformationBuilder;
import com.hubspot.content.FilterContainerProto.UtmRewriteOptions;
import com.hubspot.content.FilterContainerProto.UtmRewriteOptions.RewriteOption;
import com.hubspot.content.FilterContainerProto.UtmRewriteOptions.UtmRewriteOptionsBuilder;

import java.util.Locale;

public class UtmRewriteJsonParser {

  public static FilterContainerProto.UtmRewriteOptions parse(final JsonNode utmRewriteRequest, final Optional<Long> maybeContentId, final Optional<FilterContainerProto.UtmInformation> maybeUtmInformation) {
    UtmRewriteOptionsBuilder utmRewriteOptionsBuilder = UtmRewriteOptions.newBuilder();
    // Upper-casing with the English locale keeps the enum lookup independent of the default
    // locale. A missing utmRewriteOption field throws here, since get returns null.
    final RewriteOption rewriteOption = RewriteOption.valueOf(utmRewriteRequest.get("utmRewriteOption").textValue().toUpperCase(Locale.ENGLISH));
    utmRewriteOptionsBuilder.setRewriteOption(rewriteOption);

    final UtmInformationBuilder utmInformationBuilder;
    if (maybeUtmInformation.isPresent()) {
      utmInformationBuilder = UtmInformation.newBuilder(maybeUtmInformation.get());
    } else {
      utmInformationBuilder = UtmInformation.newBuilder();
    }
    if (maybeContentId.isPresent()) {
      // Example: content id 42 becomes the string 42; a utmContent value in the JSON replaces it.
      utmInformationBuilder.setUtmContent(Long.toString(maybeContentId.get()));
    }

    final JsonNode utmInformation = utmRewriteRequest.get("utmInformation");
    // Only keys present in the object are copied; fields it omits keep the value from the existing
    // information or content id.
    if (utmInformation != null) {
      if (utmInformation.get("utmCampaign") != null) {
        utmInformationBuilder.setUtmCampaign(utmInformation.get("utmCampaign").textValue());
      }
      if (utmInformation.get("utmContent") != null) {
        utmInformationBuilder.setUtmContent(utmInformation.get("utmContent").textValue());
      }
      if (utmInformation.get("utmMedium") != null) {
        utmInformationBuilder.setUtmMedium(utmInformation.get("utmMedium").textValue());
      }
      if (utmInformation.get("utmSource") != null) {
        utmInformationBuilder.setUtmSource(utmInformation.get("utmSource").textValue());
      }
    }
    utmRewriteOptionsBuilder.setUtmInformation(utmInformationBuilder.build());
    return utmRewriteOptionsBuilder.build();
  }
}
