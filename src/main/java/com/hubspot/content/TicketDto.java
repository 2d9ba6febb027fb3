package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.common.base.Optional;
import com.google.protobuf.GeneratedMessageV3;
import com.hubspot.content.ProtoMessages.EntityRef;
import com.hubspot.content.ProtoMessages.EntityRef;
import com.hubspot.content.ProtoMessages.TicketProto;
import com.hubspot.content.ProtoMessages.TicketProto;

/**
 * Ticket data of an action
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class TicketDto extends WorkflowAction {
  /**
   * All ticket fields live in this proto builder. The getters report absent only for fields never
   * set.
   */
  private final TicketProto.Builder data;

  public TicketDto() {
    super();
    data = TicketProto.newBuilder();
  }

  /**
   * The cast throws ClassCastException when msg is not a TicketProto.
   */
  public TicketDto(EntityRef ref, GeneratedMessageV3 msg) {
    super(ref, msg);
    data = ((TicketProto) msg).toBuilder();
  }

  /**
   * The entity ref is taken from the proto for the superclass, and the whole message is kept as a
   * builder.
   */
  public TicketDto(TicketProto proto) {
    super(proto.getEntityRef());
    data = proto.toBuilder();
  }

  /**
   * The status of the ticket
   */
  public Optional<String> getStatus() {
    return data.hasStatus() ? Optional.of(data.getStatus()) : Optional.<String> absent();
  }

  /**
   * The status of the ticket; null is ignored
   */
  public void setStatus(String status) {
    if (status != null) {
      data.setStatus(status);
    }
  }

  /**
   * The priority of the ticket
   */
  public Optional<String> getPriority() {
    return data.hasPriority() ? Optional.of(data.getPriority()) : Optional.<String> absent();
  }

  /**
   * The priority of the ticket; null is ignored
   */
  public void setPriority(String priority) {
    if (priority != null) {
      data.setPriority(priority);
    }
  }

  /**
   * The rank of the ticket
   */
  public Optional<Integer> getRank() {
    // The rank comes back boxed from the proto int, only when the field was set.
    return data.hasRank() ? Optional.of(data.getRank()) : Optional.<Integer> absent();
  }

  /**
   * The rank of the ticket; null is ignored
   */
  public void setRank(Integer rank) {
    // The null check guards the unboxing into the proto setter. Without it a null rank would throw
    // NullPointerException.
    if (rank != null) {
      data.setRank(rank);
    }
  }

  /**
   * The email of the ticket
   */
  public Optional<String> getEmail() {
    return data.hasEmail() ? Optional.of(data.getEmail()) : Optional.<String> absent();
  }

  /**
   * The email of the ticket; null is ignored
   */
  public void setEmail(String email) {
    if (email != null) {
      data.setEmail(email);
    }
  }

  /**
   * The subject of the ticket
   */
  public Optional<String> getSubject() {
    return data.hasSubject() ? Optional.of(data.getSubject()) : Optional.<String> absent();
  }

  /**
   * The subject of the ticket; null is ignored
   */
  public void setSubject(String subject) {
    if (subject != null) {
      data.setSubject(subject);
    }
  }

  /**
   * The comments of the ticket
   */
  public Optional<String> getComments() {
    return data.hasComments() ? Optional.of(data.getComments()) : Optional.<String> absent();
  }

  /**
   * The comments of the ticket; null is ignored
   */
  public void setComments(String comments) {
    if (comments != null) {
      data.setComments(comments);
    }
  }

  /**
   * Each call writes the current action into data, overwriting any earlier one, so the ticket
   * fields and the action are built together.
   */
  public TicketProto toProto() {

    return data
        .setAction(getActionBuilder())
        .build();
  }

  @Override
  public EntityRef.Builder applyTo(EntityRef.Builder ref) {
    return ref.setTicket(toProto());
  }
}
