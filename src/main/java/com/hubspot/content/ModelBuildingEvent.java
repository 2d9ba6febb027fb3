/*
 * Wraps a ModelBuildingRequest with the context of a model build request: an optional model id,
 * user id and user email, a request timestamp, and the small-portal and dynamic-model flags. All
 * fields are final and set once through the annotated constructor, which Jackson also uses for
 * JSON. toString lists every field.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Optional;
import com.google.seventeen.common.base.Objects;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModelBuildingEvent {

    private final ModelBuildingRequest modelBuildingRequest;
    /**
     * These fields use Guava's Optional. The constructor stores its arguments without checks, so
     * callers should pass Optional.absent() rather than null.
     */
    private final Optional<Integer> modelId;
    private final Optional<Integer> userId;
    private final Optional<String> userEmail;
    private final long requestTimestamp;
    private final boolean smallPortal;
    private final boolean dynamicModel;

    /**
     * The parameter order differs from the order of the fields: requestTimestamp comes before
     * userId and userEmail. The primitive long and boolean parameters cannot hold null, so if the
     * JSON leaves them out they become 0 and false.
     */
    @JsonCreator
    public ModelBuildingEvent(
        @JsonProperty("modelBuildingRequest") ModelBuildingRequest modelBuildingRequest,
        @JsonProperty("modelId") Optional<Integer> modelId,
        @JsonProperty("requestTimestamp") long requestTimestamp,
        @JsonProperty("userId") Optional<Integer> userId,
        @JsonProperty("userEmail") Optional<String> userEmail,
        @JsonProperty("smallPortal") boolean smallPortal,
        @JsonProperty("dynamicModel") boolean dynamicModel
    ) {
        this.modelBuildingRequest = modelBuildingRequest;
        this.modelId = modelId;
        this.requestTimestamp = requestTimestamp;
        this.userId = userId;
        this.userEmail = userEmail;
        this.smallPortal = smallPortal;
        this.dynamicModel = dynamicModel;
    }

    public ModelBuildingRequest getModelBuildingRequest() {
        return modelBuildingRequest;
    }

    public Optional<Integer> getModelId() {
        return modelId;
    }

    public long getRequestTimestamp() {
        return requestTimestamp;
    }

    public Optional<Integer> getUserId() {
        return userId;
    }

    public Optional<String> getUserEmail() {
        return userEmail;
    }

    public boolean isSmallPortal() {
        return smallPortal;
    }

    public boolean isDynamicModel() {
        return dynamicModel;
    }

    @Override
    public String toString() {
        // Passing the class literal labels the output with this class's simple name, even when the
        // instance belongs to a subclass.
        return Objects.toStringHelper(ModelBuildingEvent.class)
                .add("modelBuildingRequest", modelBuildingRequest)
                .add("modelId", modelId)
                .add("requestTimestamp", requestTimestamp)
                .add("userId", userId)
                .add("userEmail", userEmail)
                .add("smallPortal", smallPortal)
                .add("dynamicModel", dynamicModel)
                .toString();
    }
}
