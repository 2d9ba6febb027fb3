package com.hubspot.content;

import com.google.inject.Inject;

import java.io.IOException;

/**
 * Fetches the product list from the product API. Each get() makes a fresh request; nothing is kept
 * here between calls.
 */
public class ProductsTask extends AbstractValueSource<ProductProtos.ProductList> {
  private final ProductApiClient apiClient;

  @Inject
  public ProductsTask(ProductApiClient apiClient) {
    this.apiClient = apiClient;
  }

  public ProductProtos.ProductList fetchProducts() {
    HttpResponse2 response = apiClient.checkResponse(apiClient.get("products"), "API error on products fetch!");

    try {
      return ProductProtos.ProductList.parseFrom(response.getAsBytes());
    } catch (IOException e) {
      throw new ProductApiException(e, response);
    } finally {
      response.close();
    }
  }

  @Override
  public ProductProtos.ProductList get() {
    return fetchProducts();
  }
}
