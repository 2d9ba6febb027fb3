/*
 * Collects workflow validation errors and warnings, then validate() decides whether to reject the
 * workflow. Issues can be keyed by the id in a message's base field, by an entity id, by one or
 * two indexes, or by nothing. Every stored error is also copied into a blocking list when its type
 * is one of four blocking types, and the LOOSE and IGNORE_NONFATAL_ERRORS checks rely on that
 * list. Callers add issues first and call validate() afterwards; a failed check goes to
 * ArgumentChecks.checkArgument with a message naming the mode and every error. Warnings,
 * dependencies and cache events are only stored for lookup and never change the outcome.
 */
package com.hubspot.content;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;
import com.google.common.collect.Multimap;
import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessageV3;
import com.hubspot.content.WorkflowIssues.WorkflowError;
import com.hubspot.content.WorkflowIssues.WorkflowWarning;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WorkflowValidator {
  /**
   * Selects which check validate() runs, and its name appears in the failure message.
   */
  private final ValidationMode validationMode;
  private final WorkflowKind kind;

  /**
   * Keyed by the id read from a message's base field; see extractBaseId.
   */
  private final Multimap<Integer, WorkflowError> errorsByMessageId;
  private final Multimap<Integer, WorkflowWarning> warningsByMessageId;
  /**
   * Keyed by EntityRef id; refs without an id are dropped before reaching these stores.
   */
  private final Multimap<Integer, WorkflowError> errorsByEntityId;
  private final Multimap<Integer, WorkflowWarning> warningsByEntityId;

  private final List<WorkflowError> unkeyedErrors;
  private final List<WorkflowError> extraErrors;
  /**
   * Maps each first index to a raw HashMultimap from second index to errors; the inner map is
   * created on the first error for that first index.
   */
  private final Map<Integer, HashMultimap> errorsByIndexAndKey;
  private final Multimap<Integer, WorkflowError> errorsByIndex;
  private final Multimap<Integer, WorkflowWarning> warningsByIndex;
  /**
   * Per-key lists keep duplicates and insertion order, unlike the HashMultimap stores, which drop
   * a repeated key and value pair.
   */
  private final Map<Integer, Collection<WorkflowWarning>> warningsByKey;
  private final Map<Integer, Set<Integer>> dependenciesByKey;
  private final List<WorkflowWarning> warnings;

  /**
   * Holds only stored errors whose type is in blockingErrorTypes; it is a list, so the same
   * blocking type can appear more than once.
   */
  private final List<WorkflowError> blockingErrors;

  private final List<CacheEvent> cacheEvents;

  /**
   * Stays false unless set through a constructor or setEnabled; only isValidLoose reads it.
   */
  private boolean enabled;

  // Defaults to API when no kind is given
  public WorkflowValidator(ValidationMode validationMode,
      Optional<WorkflowKind> workflowKind) {
    this.validationMode = validationMode;
    this.kind = workflowKind.isPresent() ? workflowKind.get() : WorkflowKind.API;
    errorsByMessageId = HashMultimap.create();
    warningsByMessageId = HashMultimap.create();
    errorsByEntityId = HashMultimap.create();
    warningsByEntityId = HashMultimap.create();

    unkeyedErrors = new ArrayList<>();
    extraErrors = new ArrayList<>();
    errorsByIndexAndKey = new HashMap<>();
    errorsByIndex = HashMultimap.create();
    warningsByIndex = HashMultimap.create();
    warningsByKey = new HashMap<>();
    dependenciesByKey = new HashMap<>();
    blockingErrors = new ArrayList<>();
    warnings = new ArrayList<>();
    cacheEvents = new ArrayList<>();
  }

  /**
   * Leaves enabled false and the kind as API.
   */
  public WorkflowValidator(ValidationMode validationMode) {
    this(validationMode, Optional.<WorkflowKind>absent());
  }

  public WorkflowValidator(boolean enabled, ValidationMode validationMode,
      Optional<WorkflowKind> workflowKind) {
    // Chains to the main constructor first so that every collection exists before enabled is
    // assigned.
    this(validationMode, workflowKind);
    this.enabled = enabled;
  }

  public WorkflowValidator(ProtoMessages.WorkflowSettings settings, ValidationMode validationMode) {
    // Takes enabled from the settings message and leaves the kind at its API default.
    this(settings.getEnabled(), validationMode, Optional.<WorkflowKind>absent());
  }

  public WorkflowValidator(ProtoMessages.WorkflowSettings settings, ValidationMode validationMode, WorkflowKind kind) {
    this(settings.getEnabled(), validationMode, Optional.of(kind));
  }

  public void setEnabled(boolean b) {
    this.enabled = b;
  }

  /**
   * Only these four error types count as blocking; recordBlockingError checks each stored error
   * against this set.
   */
  private static final ImmutableSet blockingErrorTypes = ImmutableSet.<WorkflowError>of(
      WorkflowError.CANNOT_CHANGE_WORKFLOW_TYPE,
      WorkflowError.CANNOT_HAVE_DUPLICATE_TRIGGER_SETS,
      WorkflowError.BRANCH_DEPTH_EXCEEDED,
      WorkflowError.FILTER_PROPERTY_TYPE_HAS_CHANGED);

  private void recordBlockingError(WorkflowError error) {
    // Called only after an error is actually stored, so an error dropped for lacking an id is
    // never counted as blocking.
    if (blockingErrorTypes.contains(error)) {
      blockingErrors.add(error);
    }
  }

  public void addErrorFromMessage(GeneratedMessageV3 message, WorkflowError error) {
    // If the message's base field is unset or has no id, the error is discarded and affects
    // neither hasErrors nor the blocking list.
    Optional<Integer> baseId = extractBaseId(message);

    if (baseId.isPresent()) {
      errorsByMessageId.put(baseId.get(), error);
      recordBlockingError(error);
    }
  }

  public boolean hasErrorsForId(int id) {
    return errorsByMessageId.containsKey(id);
  }

  public List<WorkflowError> getErrorsForId(int id) {
    // Returns a new list, so callers cannot change the stored errors; an unknown id gives an empty
    // list, and order is unspecified because the store is a HashMultimap.
    return new ArrayList<>(errorsByMessageId.get(id));
  }

  public void addWarningFromMessage(GeneratedMessageV3 message, WorkflowWarning warning) {
    // Warnings follow the same base-id rule as addErrorFromMessage and are dropped when there is
    // no id.
    Optional<Integer> baseId = extractBaseId(message);

    if (baseId.isPresent()) {
      warningsByMessageId.put(baseId.get(), warning);
    }
  }

  public boolean hasWarningsForId(int id) {
    return warningsByMessageId.containsKey(id);
  }

  public List<WorkflowWarning> getWarningsForId(int id) {
    return new ArrayList<>(warningsByMessageId.get(id));
  }

  public void addEntityError(ProtoMessages.EntityRef baseRef, WorkflowError error) {
    // An EntityRef without an id stores nothing and records nothing as blocking.
    if (!baseRef.hasId()) {
      return;
    }
    errorsByEntityId.put(baseRef.getId(), error);
    recordBlockingError(error);
  }

  // Reads the id of the message's "base" field, if that field is set and has one
  private Optional<Integer> extractBaseId(GeneratedMessageV3 message) {
    Optional<Integer> baseId = Optional.absent();
    // getAllFields holds only fields that are set, so an unset base field is never visited and the
    // result stays absent.
    Set<Descriptors.FieldDescriptor> fields = message.getAllFields().keySet();
    for (Descriptors.FieldDescriptor field : fields) {
      if (field.getName().equals("base")) {
        // Assumes any field named base holds a BaseRef message; a different message type there
        // would throw ClassCastException, and the loop stops at the first field with that name.
        ProtoMessages.BaseRef baseRef = (ProtoMessages.BaseRef) message.getField(field);
        if (baseRef.hasId()) {
          baseId = Optional.of(baseRef.getId());
        }
        break;
      }
    }
    return baseId;
  }

  public boolean hasEntityErrors(int id) {
    return errorsByEntityId.containsKey(id);
  }

  public List<WorkflowError> getEntityErrors(int id) {
    return new ArrayList<>(errorsByEntityId.get(id));
  }

  public void addEntityWarning(ProtoMessages.EntityRef entityRef, WorkflowWarning warning) {
    // Unlike errors, entity warnings are never checked for blocking status.
    if (!entityRef.hasId()) {
      return;
    }
    warningsByEntityId.put(entityRef.getId(), warning);
  }

  public boolean hasEntityWarnings(int id) {
    return warningsByEntityId.containsKey(id);
  }

  public List<WorkflowWarning> getEntityWarnings(int id) {
    return new ArrayList<>(warningsByEntityId.get(id));
  }

  public void addUnkeyedError(WorkflowError error) {
    // Stored without any key; it still counts toward hasErrors and can be blocking.
    unkeyedErrors.add(error);
    recordBlockingError(error);
  }

  public boolean hasUnkeyedErrors() {
    return unkeyedErrors.size() > 0;
  }

  public List<WorkflowError> getUnkeyedErrors() {
    return new ArrayList<>(unkeyedErrors);
  }

  public void addExtraError(WorkflowError error) {
    // Kept in a list separate from unkeyed errors but counted and reported in the same way.
    extraErrors.add(error);
    recordBlockingError(error);
  }

  public boolean hasExtraErrors() {
    return extraErrors.size() > 0;
  }

  public List<WorkflowError> getExtraErrors() {
    return new ArrayList<>(extraErrors);
  }

  public void addIndexedError(int firstIndex, int secondIndex, WorkflowError error) {
    // Creates the inner multimap on first use. For example, addIndexedError(2, 5, E) followed by
    // getIndexedErrors(2, 5) gives [E], while getIndexedErrors(2, 6) and getIndexedErrors(3, 5)
    // are absent.
    if (!errorsByIndexAndKey.containsKey(firstIndex)) {
      errorsByIndexAndKey.put(firstIndex, HashMultimap.<Integer, WorkflowError>create());
    }
    errorsByIndexAndKey.get(firstIndex).put(secondIndex, error);
    recordBlockingError(error);
  }

  public Optional<Collection<WorkflowError>> getIndexedErrors(int firstIndex, int secondIndex) {
    if (errorsByIndexAndKey.containsKey(firstIndex)) {
      // Returns the collection from the multimap's asMap view instead of copying it into a new
      // list as the other getters do.
      Map<Integer, Collection<WorkflowError>> workflowErrorMap =
          errorsByIndexAndKey.get(firstIndex).asMap();
      if (workflowErrorMap.containsKey(secondIndex)) {
        return Optional.of(workflowErrorMap.get(secondIndex));
      }
    }
    return Optional.absent();
  }

  public void addErrorsForIndex(int index, List<WorkflowError> errors) {
    // HashMultimap.putAll skips an error already stored at that index, and an empty list stores
    // nothing; every error in the list is still checked for blocking status.
    errorsByIndex.putAll(index, errors);
    for (WorkflowError error : errors) {
      recordBlockingError(error);
    }
  }

  public void addErrorForIndex(int index, WorkflowError error) {
    errorsByIndex.put(index, error);
    recordBlockingError(error);
  }

  public List<WorkflowError> getErrorsForIndex(int index) {
    return new ArrayList<>(errorsByIndex.get(index));
  }

  public void addWarningForIndex(int index, WorkflowWarning warning) {
    warningsByIndex.put(index, warning);
  }

  public List<WorkflowWarning> getWarningsForIndex(int index) {
    return new ArrayList<>(warningsByIndex.get(index));
  }

  public void addWarningForKey(int key, WorkflowWarning warning) {
    // Creates the list on the first warning for a key.
    if (!warningsByKey.containsKey(key)) {
      warningsByKey.put(key, new ArrayList<WorkflowWarning>());
    }
    warningsByKey.get(key).add(warning);
  }

  public Optional<Collection<WorkflowWarning>> getWarningsForKey(int key) {
    // Absent, not empty, when a key has never received a warning.
    return Optional.fromNullable(warningsByKey.get(key));
  }

  public void addWarning(WorkflowWarning warning) {
    warnings.add(warning);
  }

  public boolean hasWarnings() {
    return warnings.size() > 0;
  }

  public List<WorkflowWarning> getWarnings() {
    return new ArrayList<>(warnings);
  }

  public void addDependencies(int key, Set<Integer> dependentKeys) {
    // Replaces any earlier set for the key, and the set is stored as passed rather than merged.
    dependenciesByKey.put(key, dependentKeys);
  }

  public Optional<Set<Integer>> getDependencies(int key) {
    return Optional.fromNullable(dependenciesByKey.get(key));
  }

  public void validate() {
    // DETECT_ONLY and any mode not listed do nothing, so the errors remain available only through
    // the getters.
    switch (validationMode) {
      case STRICT:
        validateStrict();
        break;
      case LOOSE:
        validateLoose();
        break;
      case IGNORE_NONFATAL_ERRORS:
        validateIgnoringNonFatal();
        break;
      case DETECT_ONLY:
      default:
        break;
    }
  }

  public void validateStrict() {
    // buildErrorMessage is evaluated before checkArgument runs, so the message is built even when
    // validation passes.
    ArgumentChecks.checkArgument(!hasErrors(), buildErrorMessage());
  }

  public boolean hasErrors() {
    // errorsByIndexAndKey adds its number of first indexes, not its number of errors; that count
    // is still non-zero exactly when it holds an error, because each inner map is created along
    // with its first error. Warnings are never counted.
    int errorCount = errorsByMessageId.size() + errorsByEntityId.size() + unkeyedErrors.size() +
        errorsByIndexAndKey.size() + errorsByIndex.size() + extraErrors.size();
    return errorCount > 0;
  }

  public void validateLoose() {
    ArgumentChecks.checkArgument(isValidLoose(), buildErrorMessage());
  }

  public boolean isValidLoose() {
    // no blocking errors, and no errors at all while the workflow is enabled
    boolean noBlockingErrors = !hasBlockingErrors();
    // Under IGNORE_NONFATAL_ERRORS the enabled flag is ignored. For example, a disabled workflow
    // whose only error is MISSING_WORKFLOW_ID passes LOOSE, fails LOOSE once enabled, and fails in
    // both states if BRANCH_DEPTH_EXCEEDED is present.
    if (validationMode == ValidationMode.IGNORE_NONFATAL_ERRORS) {
      return noBlockingErrors;
    }
    return noBlockingErrors && (!enabled || !hasErrors());
  }

  public void validateIgnoringNonFatal() {
    // Same rule as isValidLoose under IGNORE_NONFATAL_ERRORS: only blocking errors fail.
    ArgumentChecks.checkArgument(!hasBlockingErrors(), buildErrorMessage());
  }

  private boolean hasBlockingErrors() {
    return blockingErrors.size() > 0;
  }

  public String buildErrorMessage() {
    // The list is formatted with toString, for example "Unable to save workflow because STRICT
    // validator caught errors: [MISSING_DEAL_NAME]".
    return String.format("Unable to save workflow because %s validator caught errors: %s",
        validationMode.name(), getErrorMessages());
  }

  public List<String> getErrorMessages() {
    // Gathers errors from every error store, message-id errors first and index-and-key errors
    // last; order inside each HashMultimap is unspecified, and the same type can appear once per
    // key.
    List<WorkflowError> allErrors = new ArrayList<>();
    allErrors.addAll(errorsByMessageId.values());
    allErrors.addAll(errorsByEntityId.values());
    allErrors.addAll(unkeyedErrors);
    allErrors.addAll(extraErrors);
    allErrors.addAll(errorsByIndex.values());
    for (HashMultimap workflowErrorMultimap : errorsByIndexAndKey.values()) {
      allErrors.addAll(workflowErrorMultimap.values());
    }
    return toErrorNames(allErrors);
  }

  private List<String> toErrorNames(List<WorkflowError> errors) {
    // Lists.transform returns a view that calls name() each time an element is read, rather than
    // building a separate list of names.
    return Lists.transform(errors, new Function<WorkflowError, String>() {
      @Override
      public String apply(WorkflowError error) {
        return error.name();
      }
    });
  }

  public void addCacheEvent(CacheEvent event) {
    // Kept in a list, so recording the same event twice stores both; hasCacheEvent only checks
    // whether it was recorded at least once.
    cacheEvents.add(event);
  }

  public boolean hasCacheEvent(CacheEvent event) {
    return cacheEvents.contains(event);
  }

  /**
   * Set once at construction; no check in this class reads it.
   */
  public WorkflowKind getKind() {
    return kind;
  }

  // How validate() acts on the collected errors
  public enum ValidationMode {
    DETECT_ONLY, // Collect errors but never fail
    IGNORE_NONFATAL_ERRORS, // Fail only on blocking errors
    LOOSE, // Fail on blocking errors, or on any error while the workflow is enabled
    STRICT, // Fail on any error
  }

  // Validation errors; those in blockingErrorTypes are blocking
  public static enum WorkflowError {
    // Action validation errors
    CANNOT_MODIFY_DYNAMIC_LIST_MEMBERSHIP,
    LIST_DOES_NOT_EXIST,
    CANNOT_MODIFY_INTERNAL_PROPERTY,

    // Copy Property validation
    INVALID_OR_MISSING_COPY_PROPERTY_SOURCE,
    MISSING_SOURCE_PROPERTY_TYPE,
    INVALID_OR_MISSING_COPY_PROPERTY_TARGET,
    MISSING_TARGET_PROPERTY_TYPE,
    PROPERTY_TYPE_MISMATCH,

    // Email Action validation
    MISSING_EMAIL_RECIPIENT,
    INVALID_STATIC_RECIPIENT,
    INVALID_OR_MISSING_EMAIL_CONTENT_ID,
    EMAIL_NOT_PUBLISHED_FOR_AUTOMATION,

    // SMS Action validation
    SMS_PROPERTY_DOES_NOT_EXIST,
    SMS_REQUIRES_EXACTLY_ONE_RECIPIENT_VALUE,
    SMS_REQUIRES_MESSAGE_BODY,

    // Delay Action validation
    MISSING_ANCHOR_SETTING,
    MISSING_ANCHOR_SETTING_BOUNDARY,
    MISSING_ANCHOR_SETTING_EXEC_TIME,
    INVALID_ANCHOR_SETTING_EXEC_TIME,
    MISSING_DELAY_MILLIS,
    INVALID_DELAY_MILLIS,
    MISSING_EVENT_ANCHOR,
    MISSING_STATIC_DATE_ANCHOR,
    MISSING_CONTACT_PROPERTY_ANCHOR,
    INVALID_CONTACT_PROPERTY_ANCHOR,
    INVALID_NURTURE_TIME_RANGE,
    DRIP_DELAY_WORKFLOW_CANNOT_BE_RECURRING,
    INVALID_STATIC_DATE_ANCHOR,

    // Start Workflow Action validation
    CANNOT_CHANGE_WORKFLOW_TYPE,
    MISSING_WORKFLOW_ID,

    // Set Property Action validation
    INVALID_OR_MISSING_SET_PROPERTY,
    INVALID_SET_PROPERTY_VALUE,
    MISSING_PROPERTY_VALUE_DELTA,

    // Trigger validation
    INVALID_WEBHOOK_URL,
    MISSING_TRIGGER_ID,
    MISSING_TRIGGER_TYPE,
    /**
     * Blocking: this error fails both LOOSE and IGNORE_NONFATAL_ERRORS, even for a disabled
     * workflow.
     */
    CANNOT_HAVE_DUPLICATE_TRIGGER_SETS,
    INVALID_TRIGGER_PROPERTY,
    INVALID_TRIGGER_PROPERTY_VALUE,
    /**
     * Also blocking, as are FILTER_PROPERTY_TYPE_HAS_CHANGED below and CANNOT_CHANGE_WORKFLOW_TYPE
     * above.
     */
    BRANCH_DEPTH_EXCEEDED,
    INVALID_TRIGGER_URL,
    FILTER_PROPERTY_TYPE_HAS_CHANGED,

    // Composite Trigger validation
    CANNOT_HAVE_EMPTY_ACTIVE_WORKFLOW,

    // Enrollment Action validation
    ENROLLMENT_ACTION_WORKFLOW_DELETED,
    CANNOT_SPECIFY_CURRENT_WORKFLOW_IN_ENROLLMENT_ACTION,
    WORKFLOW_FOR_ENROLLMENT_ACTION_DOES_NOT_EXIST,
    CANNOT_HAVE_CYCLICAL_WORKFLOW_ENROLLMENT_ACTIONS,

    // Increment Action validation
    INCREMENT_ACTION_MUST_USE_NUMERIC_PROPERTY,

    // Salesforce action validation
    SALESFORCE_TASK_MISSING_STATUS,
    SALESFORCE_TASK_MISSING_SUBJECT,
    SALESFORCE_CAMPAIGN_MISSING_CAMPAIGN,
    SALESFORCE_CAMPAIGN_MISSING_STATUS,

    // Other validation
    WORKFLOW_NAME_LENGTH_INVALID,
    BRANCH_WITHOUT_FILTERS,
    STATIC_ANCHOR_DATES_EXPIRED,

    // Create Deal Action validation
    MISSING_DEAL_NAME,
    MISSING_DEAL_PIPELINE,
    MISSING_DEAL_STAGE,

    // Create Task Action validation
    TASK_INVALID_NO_OWNER,
    TASK_INVALID_NO_DESCRIPTION,
    TASK_INVALID_DUE_DAYS,

    // Update Deal Action validation
    MISSING_DEAL_OWNER,
    INVALID_OWNER,

    LEAD_ASSIGNMENT_REPEATED_OWNER,
    LEAD_ASSIGNMENT_MISSING_OWNERS,

    // Adjust Array Action validation
    CANNOT_MODIFY_READ_ONLY_PROPERTY,
    MISSING_PROPERTY_NAME,
    MISSING_ADDED_VALUES,
    PROPERTY_DOES_NOT_EXIST,
    PROPERTY_NOT_ENUM,
    INVALID_APPEND_VALUE,

    /**
     * None of these remaining constants is in blockingErrorTypes, so under LOOSE they fail only an
     * enabled workflow.
     */
    ENROLLMENT_ACTION_WORKFLOW_DISABLED,
    MISSING_SMS_NOTIFICATION_ACTION_USER_ID,
    MISSING_LIST_ACTION_LIST_ID,
    MISSING_WORKFLOW_ENROLLMENT_ACTION_ID,
    SMS_NOTIFICATION_RECIPIENT_USER_DOES_NOT_EXIST,
    EMAIL_DOES_NOT_EXIST,
    INVALID_OR_MISSING_RECIPIENT_PROPERTY,
    SALESFORCE_CAMPAIGN_DOES_NOT_EXIST
  }

  // Non-fatal issues; they never fail validation
  public static enum WorkflowWarning {
    LIST_TRIGGER_USED_IN_OTHER_WORKFLOWS,
    FORM_TRIGGER_USED_IN_OTHER_WORKFLOWS,
    FORM_PAGE_COMPOSITE_TRIGGER_USED_IN_OTHER_WORKFLOWS,
    PAGE_VIEW_USED_IN_OTHER_WORKFLOWS,
    EVENT_USED_IN_OTHER_WORKFLOWS,
    CONTACT_PROPERTY_TRIGGER_USED_IN_OTHER_WORKFLOWS,
    CONTACT_PROPERTY_VALUE_COMPOSITE_USED_IN_OTHER_WORKFLOWS,
    DELAY_MAY_BE_NEEDED_BETWEEN_EMAIL_ACTION_AND_BRANCH_CONDITION,
    DISABLED_WITH_NO_ACTIONS,
    COPYING_PROPERTIES_OF_DIFFERENT_TYPES,
    MAY_NEED_TO_CLEAR_LCS_VALUE_BEFORE_SETTING_CONTACT,
    MAY_NEED_TO_CLEAR_LCS_VALUE_BEFORE_SETTING_COMPANY,
    MISMATCHING_PROPERTY_OPTION_VALUES,
    SHOULD_ADD_OPT_OUT_CONDITION,
    BRANCH_DEPTH_APPROACHING_LIMIT,
    MAY_NEED_TO_CLEAR_OWNER,
    USE_SET_PROPERTY_ACTION_FOR_SINGLE_OWNER,
    YOUNG_CONTACTS_DELAYED,
    DATE_FOR_DELAY_HAS_ALREADY_PASSED
  }

  /**
   * Only recorded through addCacheEvent and queried through hasCacheEvent; no validation check
   * reads it.
   */
  public static enum CacheEvent {
    CACHE_DATA_CHANGED
  }

  /**
   * Defaults to API when a constructor is given no kind.
   */
  public static enum WorkflowKind {
    API,
    RECIPES
  }
}
