/*
 * Persistence contract for products and their scope and limit overrides; saves return the stored
 * message, deletes take an id, and the catalog is available raw or as an indexed ProductCatalog.
 */
package com.hubspot.content;

/**
 * DAO for managing the product catalog
 */
public interface ProductCatalogDao {

    ProductProtos.Product saveProduct(ProductProtos.Product product);

    void delete(int productId);

    ProductProtos.PageFlagOverride saveLink(ProductProtos.PageFlagOverride flagOverride);

    void deleteLink(int linkId);

    ProductProtos.PageIntOverride saveLimit(ProductProtos.PageIntOverride intOverride);

    void deleteLimit(int limitId);

    ProductProtos.ProductList getCatalog();

    ProductCatalog getCatalogIndex();

    void reload();
}
