/*
 * Manages the options of a property through ContactsApiClient, using options/<property> for the
 * whole list and options/<property>/<option> for one option. OptionSerializer writes request
 * bodies into a byte buffer and reads replies back into EnumOption. Each call inspects the status
 * itself: 404 and 409 are mapped to specific exceptions, sometimes by matching text in the reply
 * body, and other errors go to ContactsApiClient.unexpectedResponse.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.inject.Inject;
import com.hubspot.content.ContactProtos.EnumOption;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

public class PropertyOptionClient {

    private static final String OPTIONS_SEGMENT = "options";

    private final OptionSerializer optionSerializer;
    private final ContactsApiClient apiClient;

    @Inject
    public PropertyOptionClient(OptionSerializer optionSerializer, ContactsApiClient apiClient) {
        this.optionSerializer = optionSerializer;
        this.apiClient = apiClient;
    }

    private String optionPath(String property, String option) {
        // With property color and option red this gives options/color/red.
        return String.format("%s/%s/%s", OPTIONS_SEGMENT, property, option);
    }

    private String propertyOptionsPath(String property) {
        return String.format("%s/%s", OPTIONS_SEGMENT, property);
    }

    // Wraps the option in an Optional and returns a non-present value if no Option exists with the given identifiers
    public Optional<EnumOption> getOption(Integer portalId, String property, String option) throws IOException, UnauthorizedApiException, ApiFailureException {
        HttpResponse2 response = apiClient.get(optionPath(property, option), portalId);
        if(response.getStatusCode() == 404) return Optional.absent();
        // Only 404 counts as absent; other errors are handed to unexpectedResponse before the body
        // is read.
        if(response.isError()) ContactsApiClient.unexpectedResponse(response);
        return Optional.of(optionSerializer.readOption(response.getAsInputStream()));
    }

    public List<EnumOption> getOptions(Integer portalId, String property) throws IOException, UnauthorizedApiException, ApiFailureException {
        HttpResponse2 response = apiClient.get(propertyOptionsPath(property), portalId);
        // There is no 404 case here, so an unknown property goes to unexpectedResponse like any
        // other error.
        if(response.isError()) ContactsApiClient.unexpectedResponse(response);
        return optionSerializer.readOptions(response.getAsInputStream());
    }

    public EnumOption createOption(Integer portalId, String property, EnumOption option)
        throws IOException, PropertyNotFoundException, DuplicateOptionException, UnauthorizedApiException, ApiFailureException {

        // The option is serialized fully into memory first so that its bytes can be posted as the
        // request body.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        optionSerializer.writeOption(option, os);

        HttpResponse2 response = apiClient.post(propertyOptionsPath(property), portalId, os.toByteArray());

        // A 404 on the list path is reported as the property itself being missing.
        if(response.getStatusCode() == 404) {
            throw new PropertyNotFoundException(property);
        } else if(response.getStatusCode() == 409) {
            String message = response.getAsString();
            // Only a 409 whose body mentions already exists is reported as a duplicate option; any
            // other conflict text becomes a RuntimeException carrying the server message.
            if(message.contains("already exists")) {
                throw new DuplicateOptionException(property, option.getValue());
            } else {
                throw new RuntimeException(String.format("Unexpected conflict when creating the Option \"%s\" belonging to the Property \"%s\". Message: %s", option.getValue(), property, message));
            }
        } else if(response.isError()) {
            ContactsApiClient.unexpectedResponse(response);
        }

        return optionSerializer.readOption(response.getAsInputStream());
    }

    public EnumOption updateOption(Integer portalId, String property, EnumOption option)
            throws IOException, OptionNotFoundException, UnauthorizedApiException, ApiFailureException, PropertyNotFoundException {

        // The option's value doubles as its identifier in the path, so the update targets the
        // option whose value equals option.getValue().
        String optionName = option.getValue();

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        optionSerializer.writeOption(option, os);

        // Sent as a JSON POST to the single-option path, not as a PUT.
        HttpResponse2 response = apiClient.postJson(optionPath(property, optionName), portalId, os.toByteArray());

        if (response.getStatusCode() == 404) {
            // The 404 body text tells a missing option from a missing property; text matching
            // neither goes to unexpectedResponse.
            String message = response.getAsString();
            if (message.contains("Couldn't find an Option")) throw new OptionNotFoundException(property, optionName);
            if (message.contains("Couldn't find a Property")) throw new PropertyNotFoundException(property);
            ContactsApiClient.unexpectedResponse(response);
        } else if (response.getStatusCode() == 409) {
            String message = response.getAsString();
            throw new RuntimeException(String.format("Unexpected conflict when updating the Option \"%s\" belonging to the Property \"%s\". Message: %s", optionName, property, message));
        } else if (response.isError()) {
            ContactsApiClient.unexpectedResponse(response);
        }

        return optionSerializer.readOption(response.getAsInputStream());
    }

    public void deleteOption(Integer portalId, String property, String optionName)
            throws OptionNotFoundException, IOException, UnauthorizedApiException, ApiFailureException, PropertyNotFoundException {

        HttpResponse2 response = apiClient.delete(optionPath(property, optionName), portalId);

        if (response.getStatusCode() == 404) {
            String message = response.getAsString();
            if (message.contains("Couldn't find an Option")) throw new OptionNotFoundException(property, optionName);
            if (message.contains("Couldn't find a Property")) throw new PropertyNotFoundException(property);
            ContactsApiClient.unexpectedResponse(response);
        } else if (response.getStatusCode() == 409) {
            String message = response.getAsString();
            throw new RuntimeException(String.format("Unexpected conflict when deleting the Option \"%s\" belonging to the Property \"%s\". Message: %s", optionName, property, message));
        } else if (response.isError()) {
            ContactsApiClient.unexpectedResponse(response);
        }

    }

    public void shutdown() {
        apiClient.shutdown();
    }
}
