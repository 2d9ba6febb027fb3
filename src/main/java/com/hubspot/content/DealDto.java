package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.common.base.Strings;
import com.google.protobuf.GeneratedMessageV3;
import com.hubspot.content.ProtoMessages.DealProto;
import com.hubspot.content.ProtoMessages.DealProto;
import com.hubspot.content.ProtoMessages.DealProto.DealStage;
import com.hubspot.content.ProtoMessages.EntityRef;
import com.hubspot.content.ProtoMessages.EntityRef;

import java.util.Locale;
import java.util.Optional;

/**
 * Deal data of an action
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DealDto extends WorkflowAction {
  /**
   * This class uses java.util.Optional, unlike the sibling DTOs, which use Guava's Optional.
   */
  private static final DealStage defaultStage = DealStage.END_OF_MONTH;
  private final DealProto.Builder data;

  public DealDto() {
    super();
    data = DealProto.newBuilder();
  }

  /**
   * The cast throws ClassCastException when msg is not a DealProto.
   */
  public DealDto(EntityRef ref, GeneratedMessageV3 msg) {
    super(ref, msg);
    data = ((DealProto) msg).toBuilder();
  }

  /**
   * The entity ref is taken from the proto for the superclass, and the whole message is kept as a
   * builder.
   */
  public DealDto(DealProto proto) {
    super(proto.getEntityRef());
    data = proto.toBuilder();
  }

  /**
   * The label of the deal
   */
  public Optional<java.lang.String> getLabel() {
    return data.hasLabel() ? Optional.of(data.getLabel()) : Optional.<java.lang.String> empty();
  }

  /**
   * The label of the deal; null is ignored
   */
  public void setLabel(String label) {
    if (label != null) {
      data.setLabel(label);
    }
  }

  /**
   * The notes of the deal; null is ignored
   */
  public void setNotes(String notes) {
    if (notes != null) {
      data.setNotes(notes);
    }
  }

  /**
   * The currency code of the amount
   */
  public Optional<java.lang.String> getCurrency() {
    return data.hasCurrency() ? Optional.of(data.getCurrency()) : Optional.<java.lang.String> empty();
  }

  /**
   * The currency code of the amount; null is ignored
   */
  public void setCurrency(String currency) {
    if (currency != null) {
      data.setCurrency(currency);
    }
  }

  /**
   * The stage of the deal
   */
  public Optional<java.lang.String> getStage() {
    return data.hasStage() ? Optional.of(data.getStage()) : Optional.<java.lang.String> empty();
  }

  public void setStage(String stage) {
    if (stage != null) {
      data.setStage(stage);
    }
  }

  /**
   * The quantity
   */
  public Optional<Integer> getQuantity() {
    return data.hasQuantity() ? Optional.of(data.getQuantity()) : Optional.<Integer> empty();
  }

  /**
   * Parses the amount after removing thousands separators; null or empty is ignored
   */
  public void setAmount(String amount) {
    // Every comma is removed before parsing, so "1,234.5" stores 1234.5. Text that still isn't a
    // number throws NumberFormatException.
    if (!Strings.isNullOrEmpty(amount)) {
      data.setAmount(Double.parseDouble(amount.replace(",", "")));
    }
  }

  /**
   * The amount with two decimals
   */
  public Optional<java.lang.String> getFormattedAmount() {
    // The amount is formatted with the root locale, so 1234.5 always gives "1234.50" with a dot as
    // the decimal mark.
    return data.hasAmount() ? Optional.of(String.format(Locale.ROOT, "%.2f", data.getAmount())) : Optional.<java.lang.String> empty();

  }

  /**
   * The priority rank
   */
  public Optional<Integer> getPriorityRank() {
    return data.hasPriorityRank() ? Optional.of(data.getPriorityRank()) : Optional.<Integer> empty();
  }

  /**
   * The priority rank; null is ignored
   */
  public void setPriorityRank(Integer priorityRank) {
    if (priorityRank != null) {
      data.setPriorityRank(priorityRank);
    }
  }

  /**
   * Whether the deal is closed, false when unset
   */
  public Optional<Boolean> isClosed() {
    // Never absent: an unset flag reads as false.
    return data.hasClosed() ? Optional.of(data.getClosed()) : Optional.of(false);
  }

  /**
   * Whether the deal is closed, false when null
   */
  public void setClosed(Boolean isClosed) {
    // A null argument stores an explicit false, so the field counts as set afterwards.
    final Optional<Boolean> isClosedOptional = Optional.ofNullable(isClosed);
    data.setClosed(isClosedOptional.orElse(false));
  }

  /**
   * Each call writes the current action into data, overwriting any earlier one. Setters called
   * afterwards still change what the next call builds.
   */
  public DealProto toProto() {

    return data
        .setAction(getActionBuilder())
        .build();
  }

  @Override
  public EntityRef.Builder applyTo(EntityRef.Builder ref) {
    return ref.setDeal(toProto());
  }
}
