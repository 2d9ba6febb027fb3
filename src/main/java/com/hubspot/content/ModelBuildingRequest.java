package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Optional;
import com.google.seventeen.common.base.Objects;

import java.time.LocalDate;

/**
 * Construction accepts any values and only validate() enforces the rules, so call it before acting
 * on a request.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModelBuildingRequest {
  // required.
  private final Integer portalId;

  // optional
  private final Optional<LocalDate> dateTrainModelFrom; // the date range to use to build the model.
  private final Optional<LocalDate> dateTrainModelTo; // the date range to use to build the model.
  /**
   * validate() accepts zero but rejects negative values.
   */
  private final Optional<Integer> daysInSalesCycle;
  private final Optional<String> inputDataLocation; // the location of the data files to build the model from.

  // flags
  private final boolean scorePortal; // if this is false then we just build the model but don't score the portal.
  private final boolean persistToMysql; // if this is true we save the result of the run to the db
  private final boolean enforceDataValidation;
  private final boolean failThroughToDefaultModel;

  /**
   * Given as a pair or not at all, and the two ids must differ; see validate().
   */
  private final Optional<Integer> positiveListId;
  private final Optional<Integer> negativeListId;

  // Constructors --------------------------------------------------------------------------------------------------
  @JsonCreator
  public ModelBuildingRequest(
          @JsonProperty("portalId") Integer portalId,
          @JsonProperty("dateTrainModelFrom") Optional<LocalDate> dateTrainModelFrom,
          @JsonProperty("dateTrainModelTo") Optional<LocalDate> dateTrainModelTo,
          @JsonProperty("daysInSalesCycle") Optional<Integer> daysInSalesCycle,
          @JsonProperty("inputDataLocation") Optional<String> inputDataLocation,
          @JsonProperty("scorePortal") Boolean scorePortal,
          @JsonProperty("persistToMysql") Boolean persistToMysql,
          @JsonProperty("enforceDataValidation") Boolean enforceDataValidation,
          @JsonProperty("failThroughToDefaultModel") Boolean failThroughToDefaultModel,
          @JsonProperty("positiveListId") Optional<Integer> positiveListId,
          @JsonProperty("negativeListId") Optional<Integer> negativeListId) {
      // Fields are stored as given. validate() calls isPresent() on every Optional except
      // inputDataLocation, so a null one there throws NullPointerException. portalId must be
      // non-null and above 0.
      this.portalId = portalId;
      this.dateTrainModelFrom = dateTrainModelFrom;
      this.dateTrainModelTo = dateTrainModelTo;
      this.inputDataLocation = inputDataLocation;
      this.daysInSalesCycle = daysInSalesCycle;
      // A missing flag defaults to true, so a bare request scores the portal, persists the result
      // and enforces data validation.
      this.scorePortal = (scorePortal == null) ? true : scorePortal;
      this.persistToMysql = (persistToMysql == null) ? true : persistToMysql;
      this.enforceDataValidation = (enforceDataValidation == null) ? true : enforceDataValidation;
      // Falling through to the default model is opt-in, and a missing value means false.
      this.failThroughToDefaultModel = (failThroughToDefaultModel == null) ? false : failThroughToDefaultModel;
      this.positiveListId = positiveListId;
      this.negativeListId = negativeListId;
  }

  // accessors -----------------------------------------------------------------------------------------------------
  public Integer getPortalId() {
    return portalId;
  }

  public Optional<LocalDate> getDateTrainModelFrom() {
    return dateTrainModelFrom;
  }

  public Optional<LocalDate> getDateTrainModelTo() {
    return dateTrainModelTo;
  }

  public Optional<String> getInputDataLocation() {
    return inputDataLocation;
  }

  public boolean isScorePortal() {
    return scorePortal;
  }

  public boolean isPersistToMysql() {
    return persistToMysql;
  }

  public Optional<Integer> getDaysInSalesCycle() { return daysInSalesCycle; }

  public boolean isEnforceDataValidation() {
    return enforceDataValidation;
  }

  public boolean isFailThroughToDefaultModel() {
    return failThroughToDefaultModel;
  }

  public Optional<Integer> getPositiveListId() {
    return positiveListId;
  }

  public Optional<Integer> getNegativeListId() {
    return negativeListId;
  }

  // functions -----------------------------------------------------------------------------------------------------
  /**
   * make sure that the values supplied in this ModelBuildingRequest obey the expected
   * rules; this functions throws an exception - if this function completes successfully, the
   * request is valid.
   */
  public void validate() {
    // portalId must be provided
    Preconditions2.checkArgument(portalId != null && portalId > 0,
      "portalId must be provided and must be positive");

    // a user can't provide a negative number of days in sales cycle
    Preconditions2.checkArgument(!daysInSalesCycle.isPresent() || daysInSalesCycle.get() >= 0,
      "cannot set negative days in sale cycle");

    // either neither date should be provided, or *both* dates should be provided.
    Preconditions2.checkArgument(
      (dateTrainModelFrom.isPresent() && dateTrainModelTo.isPresent()) ||
      (!dateTrainModelFrom.isPresent() && !dateTrainModelTo.isPresent()),
        "must provide either both 'from' and 'to' dates or neither");

    // if both dates are provided, the 'from' date must be before the 'to' date.
    if(dateTrainModelFrom.isPresent() && dateTrainModelTo.isPresent()) {
      // isBefore is strict, so equal 'from' and 'to' dates are rejected and 'to' must be at least
      // one day later.
      Preconditions2.checkArgument(dateTrainModelFrom.get().isBefore(dateTrainModelTo.get()),
              "'from' date must be before 'to' date");
    }

    // either neither staticListId is provided, or both are.
    Preconditions2.checkArgument(
      (positiveListId.isPresent() && negativeListId.isPresent()) ||
      (!positiveListId.isPresent() && !negativeListId.isPresent()),
        "must provide either both 'positive' and 'negative' staticListIds or neither");

    // if both positive and negative staticListId are provided, they must not be the same
    if(positiveListId.isPresent()) {
      // negativeListId.get() is only reached after the pairing check, so both ids are present
      // here; keep that order. equals compares the Integer values, where == would compare
      // references.
      Preconditions2.checkArgument(!positiveListId.get().equals(negativeListId.get()),
              "cannot use the same listId for positive and negative sets");
    }
  }

  @Override
  public String toString() {
    // Uses the fixed class name, so a subclass still prints as ModelBuildingRequest.
    return Objects.toStringHelper(ModelBuildingRequest.class)
      .add("portalId", portalId)
      .add("dateTrainModelFrom", dateTrainModelFrom)
      .add("dateTrainModelTo", dateTrainModelTo)
      .add("daysInSalesCycle", daysInSalesCycle)
      .add("inputDataLocation", inputDataLocation)
      .add("scorePortal", scorePortal)
      .add("persistToMysql", persistToMysql)
      .add("enforceDataValidation", enforceDataValidation)
      .add("failThroughToDefaultModel", failThroughToDefaultModel)
      .add("positiveListId", positiveListId)
      .add("negativeListId", negativeListId)
      .toString();
  }
}
