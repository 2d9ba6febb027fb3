/*
 * Email send request with a protobuf body and an optional failure category; Jackson leaves empty
 * values out and ignores unknown properties on read. The nested Builder is itself the
 * implementation: it stores both fields and returns them through the getters.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;

import java.util.Optional;

@JsonInclude(Include.NON_EMPTY)
@JsonIgnoreProperties(ignoreUnknown = true)
public interface EmailSendRequest extends BuilderSource<EmailSendRequest.Builder> {

  EventProtos.EmailBody getBody();

  Optional<FailureCategory> getAppInfo();

  class Builder extends EqualityBuilderBase<EmailSendRequest, EmailSendRequest.Builder> implements EmailSendRequest {

    private EventProtos.EmailBody body;
    /**
     * Starts empty, so getAppInfo does not return null; withAppInfo(null) throws
     * NullPointerException from Optional.of.
     */
    private Optional<FailureCategory> appInfo = Optional.empty();

    @Override
    public EventProtos.EmailBody getBody() {
      return body;
    }

    public EmailSendRequest.Builder withBody(EventProtos.EmailBody body) {
      this.body = body;
      return this;
    }

    @Override
    public Optional<FailureCategory> getAppInfo() {
      return appInfo;
    }

    public EmailSendRequest.Builder withAppInfo(FailureCategory appInfo){
      this.appInfo = Optional.of(appInfo);
      return this;
    }

  }

}
