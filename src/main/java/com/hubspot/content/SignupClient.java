package com.hubspot.content;

import com.google.common.base.Throwables;
import com.google.inject.Inject;
import com.hubspot.content.HubProtos.Hub2;
import com.hubspot.content.HubProtos.RequestMetadata;
import com.hubspot.content.ContentProtos.InstanceRequest;
import com.hubspot.content.ContentProtos.InstanceResponse;
import com.hubspot.content.ContentProtos.SettingsRequest;
import com.hubspot.content.ContentProtos.SettingsResponse;

import java.io.IOException;

public class SignupClient implements RequestTagged, ContentLookupService {

  private final HubsClient client;

  @Inject
  public SignupClient(HubsClient client) {
    this.client = client;
  }

  @Override
  public SettingsResponse fetchSettingsWith(SettingsRequest command, RequestMetadata meta) {
    HttpResponse2 response = checkResponse(client.postProto("signup/internal", command, toTags(meta)));
    try {
      return SettingsResponse.parseFrom(response.getAsInputStream());
    }
    catch (IOException e) {
      // A body that does not parse is rethrown unchecked.
      throw Throwables.propagate(e);
    }
  }

  @Override
  public InstanceResponse fetchInstanceWith(InstanceRequest command, RequestMetadata meta) {
    // This always throws. Public signups are not served through this client.
    throw new UnsupportedOperationException("Shouldn't be making requests for the public endpoint.");
  }

  @Override
  public Hub2 fetchLimitWith(int hubId, RequestMetadata meta) {
    // The demo signup for a hub is a POST with no body, only the request tags.
    String tmpUrl = UrlBuilder2.fromPath("signup/demo/{hubId}").build(hubId).toString();
    HttpResponse2 response = checkResponse(client.post(tmpUrl, toTags(meta)));

    try {
      return Hub2.parseFrom(response.getAsInputStream());
    } catch (IOException e) {
      throw Throwables.propagate(e);
    }
  }

  /**
   * A 4xx response becomes an IllegalArgumentException that carries the server's JSON "message"
   * field, or the raw body when there is no such field, so callers can see it as a bad request.
   * Any other non-success becomes a
   * ContentException that holds the raw body.
   */
  private HttpResponse2 checkResponse(HttpResponse2 response) {
    if (response.isClientError()) {
      // will propagate the message of the exception
      String message;
      try {
        message = response.getAsJsonNode().get("message").textValue();
      } catch (RuntimeException e) {
        // the body is not JSON or has no "message" field, so the raw body is used
        message = response.getAsString();
      }
      throw new IllegalArgumentException(message);
    }
    else if (!response.isSuccess()) {
      throw new ContentException("Unable to access server: " + response.getAsString());
    }
    else {
      return response;
    }
  }
}
