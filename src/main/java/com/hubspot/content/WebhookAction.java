/*
 * Model for a webhook step backed by a WebhookProto builder, with Optional getters and
 * null-ignoring setters for URL, method and headers. buildProto copies the base Action's id and
 * order builder into the container field, and applyTo sets the resulting webhook on a group's
 * EntityRef.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.common.base.Optional;
import com.google.protobuf.GeneratedMessageV3;
import com.hubspot.content.ProtoMessages.EntityRef;
import com.hubspot.content.ProtoMessages.EntityRef;
import com.hubspot.content.ProtoMessages.HeaderListProto;
import com.hubspot.content.ProtoMessages.WebhookProto;
import com.hubspot.content.ProtoMessages.WebhookProto.WebhookMethod;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class WebhookAction extends WorkflowAction {

  private final ProtoMessages.WebhookProto.Builder proto;

  public WebhookAction() {
    this.proto = ProtoMessages.WebhookProto.newBuilder();
  }

  /**
   * The reflective constructor ActionListBuilder looks up; protoBuf must be a WebhookProto or the
   * cast throws ClassCastException.
   */
  public WebhookAction(EntityRef entityRef, GeneratedMessageV3 protoBuf) {
    super(entityRef, protoBuf);
    WebhookProto proto = (WebhookProto) protoBuf;
    this.proto = proto.toBuilder();
  }

  public WebhookAction(WebhookProto proto) {
    super(proto.getEntityRef());
    this.proto = proto.toBuilder();
  }

  public Optional<String> findUrl() {
    if (proto.hasUrl()) {
      return Optional.of(proto.getUrl());
    }
    return Optional.absent();
  }
  
  /**
   * A null URL is ignored, leaving any existing value; the other setters follow the same rule.
   */
  public void setUrl(String url) {
    if (url != null)
      proto.setUrl(url);
  }

  public Optional<WebhookMethod> findMethod() {
    if (proto.hasMethod()) {
      return Optional.of(proto.getMethod());
    }
    return Optional.absent();
  }
  
  public void setMethod(WebhookMethod method) {
    if (method != null)
      proto.setMethod(method);
  }

  public Optional<HeaderListProto> findHeaders() {
    if (proto.hasHeaders()) {
      return Optional.of(proto.getHeaders());
    }
    return Optional.absent();
  }
  
  public void setHeaders(HeaderListProto headers) {
    if (headers != null)
      proto.setHeaders(headers);
  }
  
  public WebhookProto buildProto() {
    // The container reflects the base builder's id and order at the moment of the call.
    return proto.setContainer(getActionBuilder())
        .build();
  }
  
  @Override
  public EntityRef.Builder applyTo(EntityRef.Builder builder) {
    // Overwrites any webhook already on the given builder and returns that same builder.
    return builder.setWebhook(buildProto());
  }

}
