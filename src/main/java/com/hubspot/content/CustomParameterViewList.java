/*
 * Keeps exactly three CustomParameterView slots and converts between them and the AdWords
 * CustomParameters type. Incoming AdWords lists are filtered for nulls and padded with EMPTY slots
 * up to three. Outgoing arrays drop slots whose converted key is null and are sent with doReplace
 * set.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.google.api.ads.adwords.axis.v201607.cm.CustomParameter;
import com.google.api.ads.adwords.axis.v201607.cm.CustomParameters;
import com.google.common.base.Objects;
import com.google.common.collect.ImmutableList;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class CustomParameterViewList {

  private final List<CustomParameterView> parameters;

  /**
   * Built from a non-empty list, so the constructor never reads defaultParameters while this field
   * is still being initialised.
   */
  public static final CustomParameterViewList defaultParameters =
      new CustomParameterViewList(ImmutableList.<CustomParameterView>builder()
                                      .add(CustomParameterView.EMPTY)
                                      .add(CustomParameterView.EMPTY)
                                      .add(CustomParameterView.EMPTY)
                                      .build());

  @JsonCreator
  public CustomParameterViewList(
      List<CustomParameterView> parameters
  ) {
    // An empty list is replaced by the three-EMPTY default, and any size other than 3 fails the
    // check. The copy stored here does not follow later changes to the argument.
    if (parameters.isEmpty()) {
      parameters = defaultParameters.getParameters();
    }
    Checks.checkWithMessage(parameters.size() == 3, "CustomParameters list must have a length of 3");
    this.parameters = ImmutableList.copyOf(parameters);
  }

  @JsonValue
  public List<CustomParameterView> getParameters() {
    return parameters;
  }

  /**
   * True when any slot's isUtmCampaign returns true.
   */
  public boolean hasRemove() {
    return getParameters().stream().anyMatch(CustomParameterTemplate::isUtmCampaign);
  }


  public CustomParameters toAdWordsParameters() {
    CustomParameters cps = new CustomParameters();
    cps.setParameters(toAdWordsArray());
    cps.setDoReplace(true);
    return cps;
  }

  /**
   * Slots whose converted CustomParameter has a null key are left out, so a list with one keyed
   * slot gives a one-element array.
   */
  private CustomParameter[] toAdWordsArray() {
    return parameters.stream()
                     .map(CustomParameterView::toCustomParameter)
                     .filter(param -> param.getKey() != null)
                     .collect(GuavaCollectors.toImmutableList())
                     .toArray(new CustomParameter[0]);
  }

  public static CustomParameterViewList fromAdWords(
      CustomParameters customParameters
  ) {
    // Null, missing or empty input returns the shared default instance rather than a new list.
    if (customParameters == null || customParameters.getParameters() == null || customParameters.getParameters().length == 0) {
      return defaultParameters;
    }

    Checks.checkWithMessage(customParameters.getParameters().length <= 3,
        "Encountered parameter list with more than 3 params! This should never happen");

    // Null entries are dropped before conversion. If every entry was null, the list is empty and
    // the constructor substitutes the default.
    final List<CustomParameterView> params = Arrays.stream(customParameters.getParameters())
                                                   .filter(param -> param != null)
                                                   .map(CustomParameterTemplate::fromCustomParameter)
                                                   .collect(Collectors.toList());

    // Pads short lists to three. A single entry gets an EMPTY here and another at the next check;
    // two entries get one.
    if (params.size() == 1) {
      params.add(CustomParameterView.EMPTY);
    }

    if (params.size() == 2) {
      params.add(CustomParameterView.EMPTY);
    }

    return new CustomParameterViewList(params);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;
    CustomParameterViewList that = (CustomParameterViewList) o;
    return Objects.equal(parameters, that.parameters);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(parameters);
  }
}
