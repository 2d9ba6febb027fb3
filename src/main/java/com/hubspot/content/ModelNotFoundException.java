/*
 * Reports a 404 status when a portal has no built model, optionally naming the model id as well as
 * the portal id in the message.
 */
package com.hubspot.content;

public class ModelNotFoundException extends HttpStatusException {

  public ModelNotFoundException(int portalId) {
    super(404, String.format("no model found for portalId %s. Are you sure a model was built?", portalId));
  }

  public ModelNotFoundException(int portalId, int modelId) {
    super(404, String.format("no model found for portalId %s and modelId %s. Are you sure a model was built?", portalId, modelId));
  }

}
