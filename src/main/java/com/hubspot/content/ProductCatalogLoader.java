/*
 * Turns each product list produced by a ValueSource into a ProductCatalog through
 * MemoizedDerivation's derive hook, handing every catalog the same family loader; derive delegates
 * to the separate protected createCatalog step.
 */
package com.hubspot.content;

public class ProductCatalogLoader extends MemoizedDerivation<ProductProtos.ProductList, ProductCatalog> {

    private final FamilyCacheLoader familyIndex;

    public ProductCatalogLoader(ValueSource<ProductProtos.ProductList> source, FamilyCacheLoader familyIndex) {
        super(source);
        this.familyIndex = familyIndex;
    }

    protected ProductCatalog createCatalog(ProductProtos.ProductList productList) {
        return new ProductCatalog(productList, familyIndex);
    }

    @Override
    protected ProductCatalog derive(ProductProtos.ProductList source) {
        return createCatalog(source);
    }
}
