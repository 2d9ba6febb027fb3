/*
 * Sends user-flow requests to the flows endpoints, turning request metadata into HTTP headers and
 * decoding each POST reply as a SendResponse. Methods without metadata pass the default metadata
 * instance and delegate to the variants that take headers. Both hub-removal paths end in the one
 * DELETE built from the hub id and the escaped email.
 */
package com.hubspot.content;

import com.google.inject.Inject;

import java.io.IOException;
import java.util.Set;

public class HubFlowClient implements WelcomeEmailService {
    private final ApiClient2 apiClient;

    @Inject
    public HubFlowClient(ApiClient2 apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    @Deprecated
    public WelcomeEmailProtos.SendResponse sendLegacy(WelcomeEmailProtos.LegacySendRequest sendRequest, UsersProtos.RequestMetadata requestMetadata) {
        // Posts to flows/ensureuser with the metadata as headers, and hands the checked response
        // to parseFlowResponse, which decodes and closes it.
        return parseFlowResponse(apiClient.checkResponse(
                apiClient.postProtoWithHeaders("flows/ensureuser", sendRequest, RequestHeaders.toHeaders(requestMetadata)),
                String.format("API Error Ensuring User and Permissions: %s", sendRequest))
        );
    }

    @Override
    @Deprecated
    public void sendLegacyToHub(int hubId, String email, UsersProtos.RequestMetadata requestMetadata) {
        // The hub id and email become path segments, e.g. hub 42 gives
        // flows/removeuser/42/ followed by the escaped email.
        apiClient.checkResponse(
                apiClient.deleteWithHeaders(
                        String.format("flows/removeuser/%d/%s", hubId, apiClient.escape(email)),
                        RequestHeaders.toHeaders(requestMetadata)
                ),
                "API Error Removing User " + email + " from hub " + hubId);
    }

    @Override
    @Deprecated
    public WelcomeEmailProtos.SendResponse sendLegacyDefault(WelcomeEmailProtos.LegacySendRequest sendRequest) {
        // Calls sendLegacy with the default metadata instance in place of caller-supplied
        // metadata.
        return sendLegacy(sendRequest, UsersProtos.RequestMetadata.getDefaultInstance());
    }

    @Override
    public void notifyHub(int hubId, String email) {
        // Same delegation as sendLegacyDefault, but to the hub-removal DELETE.
        sendLegacyToHub(hubId, email, UsersProtos.RequestMetadata.getDefaultInstance());
    }

    @Override
    public WelcomeEmailProtos.SendResponse sendRequest(WelcomeEmailProtos.SendRequest request, UsersProtos.RequestMetadata requestMetadata) {
        // Same flow as sendLegacy except for the flows/mpensureuser path and the newer request
        // type.
        return parseFlowResponse(apiClient.checkResponse(
                apiClient.postProtoWithHeaders("flows/mpensureuser", request, RequestHeaders.toHeaders(requestMetadata)),
                String.format("API Error Ensuring User and Permissions: %s", request))
        );
    }

    @Override
    public WelcomeEmailProtos.SendResponse sendWithRecipients(WelcomeEmailProtos.RecipientRequest recipientRequest, Set<WelcomeEmailProtos.Recipient> recipients, UsersProtos.RequestMetadata requestMetadata) {
        // Posts recipientRequest to flows/ensureadmin with the metadata headers, and the reply is
        // decoded by parseFlowResponse.
        return parseFlowResponse(apiClient.checkResponse(
                apiClient.postProtoWithHeaders(
                        "flows/ensureadmin",
                        recipientRequest,
                        RequestHeaders.toHeaders(requestMetadata)
                ),
                String.format("API Error Ensuring User and Permissions: %s", recipientRequest))
        );
    }

    /**
     * Decodes the body as a SendResponse; an IOException becomes HubApiException with the response
     * attached, and the finally block closes the response on success and failure alike.
     */
    private WelcomeEmailProtos.SendResponse parseFlowResponse(HttpResponse2 response) {
        WelcomeEmailProtos.SendResponse sendResponse;
        try {
            sendResponse = WelcomeEmailProtos.SendResponse.parseFrom(response.getContent());
        } catch (IOException e) {
            throw new HubApiException(e, response);
        } finally {
            response.close();
        }
        return sendResponse;
    }

    @Override
    public void sendToHub(int hubId, String email, Set<WelcomeEmailProtos.Recipient> recipients, UsersProtos.RequestMetadata requestMetadata) {
        // The recipients are not used here
        this.sendLegacyToHub(hubId, email, requestMetadata);
    }
}
