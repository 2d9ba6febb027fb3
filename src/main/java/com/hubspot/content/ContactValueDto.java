/*
 * A ContactValueProto builder backs the optional value, the secondary value and the section type,
 * and toProto and applyTo hand the built message to an EntityRef builder. Null string inputs leave
 * fields untouched, while a null or unset type becomes CONTACT. The constructor taking a generic
 * message casts it, so that message must be a ContactValueProto.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.common.base.Optional;
import com.google.protobuf.GeneratedMessageV3;
import com.hubspot.content.ProtoMessages.ContactValueProto;
import com.hubspot.content.ProtoMessages.ContactValueProto;
import com.hubspot.content.ProtoMessages.ContactValueProto.ContactValueType;
import com.hubspot.content.ProtoMessages.EntityRef;
import com.hubspot.content.ProtoMessages.EntityRef;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContactValueDto extends WorkflowAction {
  /**
   * Shared fallback for getType and setType2.
   */
  private static final ContactValueType defaultType = ContactValueType.CONTACT;
  private final ContactValueProto.Builder data;

  public ContactValueDto() {
    super();
    data = ContactValueProto.newBuilder();
  }

  public ContactValueDto(EntityRef ref, GeneratedMessageV3 msg) {
    super(ref, msg);
    data = ((ContactValueProto) msg).toBuilder();
  }

  public ContactValueDto(ContactValueProto proto) {
    super(proto.getEntityRef());
    data = proto.toBuilder();
  }

  /**
   * the value to apply
   */
  public Optional<String> getValue() {
    // Optional.of cannot throw here, since protobuf string getters return a non-null value.
    return data.hasValue() ? Optional.of(data.getValue()) : Optional.<String> absent();
  }

  /**
   * the value to apply; null is ignored
   */
  public void setValue(String value) {
    if (value != null) {
      data.setValue(value);
    }
  }

  /**
   * the secondary value
   */
  public Optional<String> getSecondaryValue() {
    return data.hasSecondaryValue() ? Optional.of(data.getSecondaryValue()) : Optional.<String> absent();
  }

  /**
   * the secondary value; null is ignored
   */
  public void setSecondaryValue(String secondaryValue) {
    if (secondaryValue != null) {
      data.setSecondaryValue(secondaryValue);
    }
  }

  /**
   * which contact value section this should act on, CONTACT when unset
   */
  public Optional<ContactValueType> getType() {
    // Always present; for example, an empty builder returns Optional.of(CONTACT).
    return data.hasType() ? Optional.of(data.getType()) : Optional.of(defaultType);
  }

  /**
   * which contact value section this should act on, CONTACT when null
   */
  public void setType2(ContactValueType type) {
    final Optional<ContactValueType> typeOptional = Optional.fromNullable(type);
    // A null type writes CONTACT rather than leaving the field unset.
    data.setType(typeOptional.or(defaultType));
  }

  public ContactValueProto toProto() {

    // The held builder keeps the action set here, so later getters and a second toProto call see
    // it too.
    return data
        .setAction(getActionBuilder())
        .build();
  }

  @Override
  public EntityRef.Builder applyTo(EntityRef.Builder ref) {
    return ref.setContactValue(toProto());
  }
}
