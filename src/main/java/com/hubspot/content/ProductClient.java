/*
 * Manages products and their flag and int overrides over the product API, backed by a catalog
 * loader. Reads return the cached product list or the derived catalog index. Each save PUTs to the
 * item's path when it has an id and POSTs to the collection otherwise, then checks, parses and
 * closes the reply before invalidating the cache. Deletes check and close their reply first. A
 * failed call throws before invalidation, so the cache is dropped only after a successful change.
 */
package com.hubspot.content;

import com.google.inject.Inject;

import java.io.IOException;

public class ProductClient implements ProductCatalogDao {
  private final ProductApiClient apiClient;
  private final ProductCatalogLoader cache;

  @Inject
  public ProductClient(ProductApiClient apiClient, ProductCatalogLoader cache) {
    this.apiClient = apiClient;
    this.cache = cache;
  }

  @Override
  public ProductProtos.ProductList getCatalog() {
    // The raw list comes from getValue on this loader, while the index comes from getDerived.
    return cache.getValue();
  }

  @Override
  public ProductCatalog getCatalogIndex() {
    return cache.getDerived();
  }

  /**
   * All three parse helpers parse the body bytes into their message, wrap an IOException together
   * with the response as a ProductApiException, and close the response in finally.
   */
  private ProductProtos.Product parseProduct(HttpResponse2 response) {
    try  {
      return ProductProtos.Product.parseFrom(response.getAsBytes());
    } catch (IOException e) {
      throw new ProductApiException(e, response);
    } finally {
      response.close();
    }
  }

  private ProductProtos.PageFlagOverride parseProductScopeOverride(HttpResponse2 response) {
    try {
      return ProductProtos.PageFlagOverride.parseFrom(response.getAsBytes());
    } catch (IOException e) {
      throw new ProductApiException(e, response);
    } finally {
      response.close();
    }
  }

  private ProductProtos.PageIntOverride parseProductLimitOverride(HttpResponse2 response) {
    try {
      return ProductProtos.PageIntOverride.parseFrom(response.getAsBytes());
    } catch (IOException e) {
      throw new ProductApiException(e, response);
    } finally {
      response.close();
    }
  }

  @Override
  public ProductProtos.Product saveProduct(ProductProtos.Product product) {
    ProductProtos.Product newProduct;
    // A product with id 21 is PUT to products/21, and one without an id is POSTed to products.
    if (product.hasId()) {
      newProduct = parseProduct(apiClient.checkResponse(
          apiClient.putMessage(String.format("products/%d", product.getId()), product),
          String.format("API error while attempting to update product!  product=%s", product)));
    } else {
      newProduct = parseProduct(apiClient.checkResponse(
          apiClient.postMessage("products", product),
          String.format("API error while attempting to upsert product!  product=%s", product)));
    }
    // This line is reached only when the request and the parse succeeded, so any exception above
    // leaves the cache as it was.
    cache.invalidate();
    return newProduct;
  }

  @Override
  public void delete(int id) {
    // The checked response is closed unread, because only its success matters here.
    apiClient.checkResponse(
        apiClient.delete(String.format("products/%d", id)),
        String.format("API error while attempting to deactivate product!  productId=%d", id)
    ).close();
    cache.invalidate();
  }

  @Override
  public void reload() {
    // This posts the server's bust endpoint and closes that reply without checking it, then drops
    // the local cache.
    apiClient.post("products/bust").close();
    cache.invalidate();
  }

  @Override
  public ProductProtos.PageFlagOverride saveLink(ProductProtos.PageFlagOverride override) {
    ProductProtos.PageFlagOverride newOverride;
    // Flag overrides live under products/scope-overrides, so id 3 is PUT to
    // products/scope-overrides/3.
    if (override.hasId()) {
      newOverride = parseProductScopeOverride(apiClient.checkResponse(
          apiClient.putMessage(String.format("products/scope-overrides/%d", override.getId()), override),
          String.format("API error while attempting to update override! override=%s", override)));
    } else {
      newOverride = parseProductScopeOverride(apiClient.checkResponse(
          apiClient.postMessage("products/scope-overrides", override),
          String.format("API error while attempting to upsert override!  override=%s", override)));
    }
    cache.invalidate();
    return newOverride;
  }

  @Override
  public void deleteLink(int id) {
    // This deletes the override by its own id, not by the product's id.
    apiClient.checkResponse(
        apiClient.delete(String.format("products/scope-overrides/%d", id)),
        String.format("API error while attempting to deactivate override!  productScopeOverrideId=%d", id)
    ).close();
    cache.invalidate();
  }

  @Override
  public ProductProtos.PageIntOverride saveLimit(ProductProtos.PageIntOverride override) {
    ProductProtos.PageIntOverride newOverride;
    // Int overrides follow the same id rule under products/limit-overrides.
    if (override.hasId()) {
      newOverride = parseProductLimitOverride(apiClient.checkResponse(
          apiClient.putMessage(String.format("products/limit-overrides/%d", override.getId()), override),
          String.format("API error while attempting to update override! override=%s", override)));
    } else {
      newOverride = parseProductLimitOverride(apiClient.checkResponse(
          apiClient.postMessage("products/limit-overrides", override),
          String.format("API error while attempting to upsert override!  override=%s", override)));
    }
    cache.invalidate();
    return newOverride;
  }

  @Override
  public void deleteLimit(int id) {
    apiClient.checkResponse(
        apiClient.delete(String.format("products/limit-overrides/%d", id)),
        String.format("API error while attempting to deactivate override!  productLimitOverrideId=%d", id)
    ).close();
    cache.invalidate();
  }
}
