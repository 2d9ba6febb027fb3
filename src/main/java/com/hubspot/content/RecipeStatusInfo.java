/*
 * Immutable value holding a portal id, recipe status id, recipe id and user id; it is created from
 * JSON through the annotated constructor and read through plain getters.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class RecipeStatusInfo {
  private final int portalId;
  private final int recipeStatusId;
  private final String recipeId;
  private final int userId;

  /**
   * Jackson matches each JSON property to a parameter by name. By default an absent int property
   * arrives as 0 and an absent recipeId as null.
   */
  @JsonCreator
  public RecipeStatusInfo(
      @JsonProperty("portalId") int portalId,
      @JsonProperty("recipeStatusId") int recipeStatusId,
      @JsonProperty("recipeId") String recipeId,
      @JsonProperty("userId") int userId
  ) {
    this.portalId = portalId;
    this.recipeStatusId = recipeStatusId;
    this.userId = userId;
    this.recipeId = recipeId;
  }

  public int getPortalId() {
    return portalId;
  }

  public int getRecipeStatusId() {
    return recipeStatusId;
  }

  public String getRecipeId() {
    return recipeId;
  }

  public int getUserId() {
    return userId;
  }

}
