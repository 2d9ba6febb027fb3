/*
 * Enumerates the steps a certificate request passes through, each serialized by Jackson as a fixed
 * numeric id. It groups them into static lists of pending, failed, activation, validation and
 * interruptible states. The lists overlap, so a single state can belong to several groups.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.google.common.collect.ImmutableList;

import java.util.List;

public enum SslRequestState {
  /**
   * UNKNOWN has id -1, so ids run one behind ordinals and cannot be used as an index into
   * values().
   */
  UNKNOWN(-1),
  CREATED(0),
  ENQUEUED_ON_CERT(1),
  ENQUEUE_FAILED_NO_CERTS_WITH_ADEQUATE_SPACE(2),
  ENQUEUE_FAILED_NO_CERTS_IN_POOL(3),
  SUBMITTED_AS_SAN_REQUEST(4),
  SAN_REQUEST_SUBMISSION_FAILED(5),
  SUBMITTED_AS_MODSAN_REQUEST(6),
  MODSAN_REQUEST_SUBMISSION_FAILED(7),
  SPS_REQUEST_FAILED(8),
  PROPERTY_VERSION_CREATED_ACTIVATION_PENDING(9),
  PROPERTY_MODIFICATION_FAILED(10),
  PROPERTY_ACTIVATION_FAILED(11),
  CNAME_UPDATE_TO_SECURE_REQUIRED(12),
  WAF_UPDATE_COMPLETE_CUSTOMER_CNAME_CHANGE_REQUIRED(13),
  PROVISIONING_COMPLETE(14),
  EXCEPTION_DURING_STATE_TRANSITION(15),
  FIRST_DOMAIN_RESOLVING_AWAITING_FURTHER_CNAME_CHANGES(16),
  STALE_OV_SPS_REQUEST(17),
  PROPERTY_MODIFICATION_ACTIVATING(18),
  SPS_REQUEST_CANCELLED(19),
  ALL_DOMAINS_RESOLVING_TO_SECURE_CNAME(20),
  READY_FOR_SPS_ADD(21),
  DV_PENDING_VALIDATION(22),
  DV_AUTO_VALIDATION_BY_REDIRECT(23),
  STALE_DV_SPS_REQUEST(24),
  PROPERTY_ACTIVATION_COMPLETE(25),
  DOMAIN_VALIDATED_CPS_IN_PROGRESS(26),
  READY_FOR_CPS_REMOVE(27),
  CPS_REMOVAL_PENDING(28),
  READY_FOR_PROP_HOSTNAME_REMOVAL(29),
  DEPROVISIONING_COMPLETE(30),
  CNAME_UPDATE_TO_NON_SECURE_REQUIRED(31),
  CANCELLATION_CLEANUP_COMPLETE(32),
  REQUEST_CANCELLED(33);

  private int id;

  /**
   * Includes the two submission-failure states as well as the submitted and stale ones;
   * PROPERTY_MODIFICATION_ACTIVATING is also in ACTIVATION_STATES.
   */
  public static final List<SslRequestState> PENDING_STATES = ImmutableList.of(
      SUBMITTED_AS_SAN_REQUEST,
      SUBMITTED_AS_MODSAN_REQUEST,
      MODSAN_REQUEST_SUBMISSION_FAILED,
      SAN_REQUEST_SUBMISSION_FAILED,
      DV_PENDING_VALIDATION,
      DV_AUTO_VALIDATION_BY_REDIRECT,
      READY_FOR_SPS_ADD,
      PROPERTY_VERSION_CREATED_ACTIVATION_PENDING,
      STALE_OV_SPS_REQUEST,
      STALE_DV_SPS_REQUEST,
      PROPERTY_MODIFICATION_ACTIVATING);

  /**
   * PROPERTY_ACTIVATION_FAILED and PROPERTY_MODIFICATION_FAILED are also in ACTIVATION_STATES, so
   * a failure check and an activation check can both be true for one state.
   */
  public static final List<SslRequestState> FAILED_STATES = ImmutableList.of(
      ENQUEUE_FAILED_NO_CERTS_WITH_ADEQUATE_SPACE,
      ENQUEUE_FAILED_NO_CERTS_IN_POOL,
      SPS_REQUEST_FAILED,
      PROPERTY_MODIFICATION_FAILED,
      PROPERTY_ACTIVATION_FAILED,
      EXCEPTION_DURING_STATE_TRANSITION);

  public static final List<SslRequestState> ACTIVATION_STATES = ImmutableList.of(
      PROPERTY_ACTIVATION_COMPLETE,
      PROPERTY_MODIFICATION_ACTIVATING,
      PROPERTY_ACTIVATION_FAILED,
      PROPERTY_MODIFICATION_FAILED,
      PROPERTY_VERSION_CREATED_ACTIVATION_PENDING
  );

  /**
   * Every entry of INTERRUPTIBLE_STATES is here too; DV_AUTO_VALIDATION_BY_REDIRECT is the only
   * entry of this list left out of it.
   */
  public static final List<SslRequestState> DV_STATES = ImmutableList.of(
      SUBMITTED_AS_MODSAN_REQUEST,
      DV_PENDING_VALIDATION,
      DV_AUTO_VALIDATION_BY_REDIRECT,
      STALE_DV_SPS_REQUEST
  );

  /**
   * The DV states in which the certificate enrollment waits on the customer, so a customer's
   * cancellation has to cancel the enrollment.
   */
  public static final List<SslRequestState> INTERRUPTIBLE_STATES = ImmutableList.of(
      SUBMITTED_AS_MODSAN_REQUEST,
      DV_PENDING_VALIDATION,
      STALE_DV_SPS_REQUEST
  );

  SslRequestState(int id) {
    this.id = id;
  }

  /**
   * Scans all constants for a matching id and falls back to UNKNOWN rather than throwing or
   * returning null, so an id such as 99 reads as UNKNOWN.
   */
  @JsonCreator
  public static SslRequestState fromId(int id) {
    for (SslRequestState state : values()) {
      if (state.getId() == id) {
        return state;
      }
    }
    return UNKNOWN;
  }

  @JsonValue
  public int getId() {
    return id;
  }
}
