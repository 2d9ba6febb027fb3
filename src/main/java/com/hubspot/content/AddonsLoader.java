package com.hubspot.content;

import com.google.inject.Inject;

import java.io.IOException;

public class AddonsLoader extends AbstractValueSource<AddonMessages.AddonList> {
  private final ProductApiClient productApi;

  @Inject
  public AddonsLoader(
      ProductApiClient productApi
  ) {
    this.productApi = productApi;
  }

  /**
   * An unsuccessful status throws ProductApiException. Once the status passes, the response is
   * closed whether or not parsing succeeds.
   */
  public AddonMessages.AddonList fetchAddons() {
    HttpResponse2 response = productApi.checkResponse(productApi.get("addons"), "API error on addons fetch!");

    try {
      return AddonMessages.AddonList.parseFrom(response.getBytes());
    } catch (IOException io) {
      throw new ProductApiException(io, response);
    } finally {
      response.close();
    }
  }

  /**
   * Fetches on every call; any caching comes from the remote cache that wraps this source.
   */
  @Override
  public AddonMessages.AddonList getValue() {
    return fetchAddons();
  }
}
