package com.hubspot.content;

import com.google.api.ads.adwords.axis.v201607.cm.ProductDimension;
import com.google.api.ads.adwords.axis.v201607.cm.ProductScope;

import java.util.List;
import java.util.Optional;

import org.immutables.value.Value;

/**
 * A product scope criterion: an optional id and the product dimensions the scope applies to.
 * {@link ProductScopeView} is its immutable form.
 */
public abstract class ProductScopeCriterion {
  public abstract Optional<Long> getId();

  public abstract List<ProductDimension2> getDimensions();

  /**
   * The AdWords form of this scope: the id when present and every dimension converted in order.
   */
  @Value.Lazy
  public ProductScope toProductScope() {
    ProductScope scope = new ProductScope();
    getId().ifPresent(scope::setId);
    scope.setDimensions(getDimensions().stream()
        .map(ProductDimensionConverter::toAdWords)
        .toArray(ProductDimension[]::new));
    return scope;
  }
}
