/*
 * Shared base that holds the API client, the endpoint paths and the entity class, which subclasses
 * use to build requests and parse responses.
 */
package com.hubspot.content;

public abstract class BaseRepository<T extends Identifiable> {
  protected final ApiClient client;
  protected final EndpointPaths endpoints;
  protected final Class<T> entityType;

  public BaseRepository(ApiClient client, EndpointPaths endpoints, Class<T> entityType) {
    this.client = client;
    this.endpoints = endpoints;
    this.entityType = entityType;
  }
}
