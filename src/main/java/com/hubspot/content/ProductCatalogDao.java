package com.hubspot.content;

/**
 * DAO for managing the product catalog
 */
public interface ProductCatalogDao {

    PageRecordStore.Product saveProduct(PageRecordStore.Product product);

    void delete(int productId);

    PageRecordStore.PageFlagOverride saveLink(PageRecordStore.PageFlagOverride flagOverride);

    void deleteLink(int linkId);

    PageRecordStore.PageIntOverride saveLimit(PageRecordStore.PageIntOverride intOverride);

    void deleteLimit(int limitId);

    /**
     * Returns the raw product list. getCatalogIndex returns the indexed form that
     * ProviderBindingsModule injects on each request.
     */
    PageRecordStore.ProductList getCatalog();

    ProductCatalog getCatalogIndex();

    void reload();
}
