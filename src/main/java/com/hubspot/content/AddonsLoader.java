/*
 * Loads the full addon list from the product API as a value source. get delegates to fetchAddons,
 * which sends GET "addons", throws ProductApiException on a rejected status or an unreadable body,
 * parses an AddonList, and always closes the response.
 */
package com.hubspot.content;

import com.google.inject.Inject;

import java.io.IOException;

public class AddonsLoader extends AbstractValueSource<AddonProtos.AddonList> {
  private final ProductApiClient productApi;

  @Inject
  public AddonsLoader(
      ProductApiClient productApi
  ) {
    this.productApi = productApi;
  }

  public AddonProtos.AddonList fetchAddons() {
    HttpResponse2 response = productApi.checkResponse(productApi.get("addons"), "API error on addons fetch!");

    try {
      return AddonProtos.AddonList.parseFrom(response.getAsBytes());
    } catch (IOException io) {
      throw new ProductApiException(io, response);
    } finally {
      response.close();
    }
  }

  @Override
  public AddonProtos.AddonList get() {
    return fetchAddons();
  }
}
