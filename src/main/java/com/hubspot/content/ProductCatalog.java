/*
 * Builds an index over one product list: every product becomes a Product3 reachable by name and by
 * id, and product ids are grouped into public and private sets, by type id and by scope id. The
 * constructor first gives each product empty scope-grant, scope-removal and limit-override
 * containers, fills them from the list's overrides, and only then creates the Product3 objects,
 * which keep those same containers. Lookups come in two forms: find methods return an absent
 * Optional and get methods throw. Equality and hashing use the source list alone.
 */
package com.hubspot.content;

import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Manages a "product catalog", which is a specific configuration-ish of SKUs, limits, and editions.
 * Each SKU has an edition and grants access to specific limits.
 */
public class ProductCatalog {
    final ProductProtos.ProductList proto;

    final Map<String, Product3> productsByName;
    final Map<Integer, Product3> productsById;

    /**
     * Keyed by product id; each set is shared with that product's Product3 as its extra scopes.
     */
    final Map<Integer, Set<Integer>> includedScopes;
    final Map<Integer, Set<Integer>> excludedScopes;
    /**
     * Product id to limit id to value; each inner map is shared with that product's Product3.
     */
    final Map<Integer, Map<Integer, Integer>> limitOverrides;

    final Set<Integer> publicIds;
    final Set<Integer> privateIds;
    final Map<Integer, Set<Integer>> idsByType;
    /**
     * Scope id to the ids of products whose effective scopes contain it; filled in the constructor
     * from Product3.getScopeIds.
     */
    final Map<Integer, Set<Integer>> idsByScope = new HashMap<Integer, Set<Integer>>();

    public ProductCatalog(ProductProtos.ProductList proto, FamilyCacheLoader familyIndex) {
        this.proto = proto;

        includedScopes = Maps.newHashMapWithExpectedSize(proto.getProductsCount());
        excludedScopes = Maps.newHashMapWithExpectedSize(proto.getProductsCount());
        limitOverrides = Maps.newHashMapWithExpectedSize(proto.getProductsCount());

        for (ProductProtos.Product productProto : proto.getProductsList()) {
            // Every product id gets its own empty containers before any override is applied, so
            // the lookups in the next two loops find them.
            includedScopes.put(productProto.getId(), Sets.<Integer>newHashSet());
            excludedScopes.put(productProto.getId(), Sets.<Integer>newHashSet());
            limitOverrides.put(productProto.getId(), Maps.<Integer, Integer>newHashMap());
        }

        // Each override must name a product id present in the product list, since containers are
        // created only for those ids.
        for (ProductProtos.PageFlagOverride override : proto.getFlagOverridesList()) {

            // A granted override adds the scope to the product, any other marks it removed.
            // Example: product 7 granted scope 5 and denied scope 2 ends with included {5} and
            // excluded {2}.
            if (override.getGranted()) {
                includedScopes.get(override.getProductId()).add(override.getScopeId());
            }
            else {
                excludedScopes.get(override.getProductId()).add(override.getScopeId());
            }
        }

        for (ProductProtos.PageIntOverride override : proto.getLimitOverridesList()) {
            // If two overrides name the same product and limit, the later one in the list wins
            // because put replaces the value.
            limitOverrides.get(override.getProductId()).put(override.getLimitId(), override.getValue());
        }

        productsByName = Maps.newHashMapWithExpectedSize(proto.getProductsCount());
        productsById = Maps.newHashMapWithExpectedSize(proto.getProductsCount());

        publicIds = Sets.newHashSetWithExpectedSize(proto.getProductsCount());
        privateIds = Sets.newHashSetWithExpectedSize(proto.getProductsCount());
        idsByType = Maps.newHashMap();

        for (ProductProtos.Product productProto : proto.getProductsList()) {
            Product3 product = new Product3(productProto, includedScopes.get(productProto.getId()), excludedScopes.get(productProto.getId()),
                                        limitOverrides.get(productProto.getId()), familyIndex
            );
            // A later product with the same name or id replaces the earlier entry in these maps.
            productsByName.put(productProto.getName(), product);
            productsById.put(productProto.getId(), product);

            if (productProto.getPublic()) {
                publicIds.add(productProto.getId());
            } else {
                privateIds.add(productProto.getId());
            }

            if (!idsByType.containsKey(productProto.getTypeId())) {
                idsByType.put(productProto.getTypeId(), Sets.<Integer>newHashSet());
            }

            idsByType.get(productProto.getTypeId()).add(product.getId());
            // getScopeIds reaches the family loader, so building the catalog needs family data.
            // Example: product 7 with effective scopes {1,3} adds 7 to the sets under scope ids 1
            // and 3.
            for (int id: product.getScopeIds()) {
                if (!idsByScope.containsKey(id)) {
                    idsByScope.put(id, new HashSet<Integer>());
                }

                idsByScope.get(id).add(product.getId());
            }
        }
    }

    public ProductProtos.ProductList getProto() {
        return proto;
    }

    public Optional<Product3> findByName(String name) {
        return Optional.fromNullable(productsByName.get(name));
    }

    public Optional<Product3> findById(int id) {
        return Optional.fromNullable(productsById.get(id));
    }

    public Product3 getByName(String name) {
        Optional<Product3> productResult = findByName(name);
        if (!productResult.isPresent()) {
            throw new RuntimeException(String.format(
                    "code is trying to leverage the '%s' product, but the relevant data doesn't exist in the db!?  or perhaps cache is holding on to an old state of products?",
                    name));
        }
        return productResult.get();
    }

    public Product3 getById(int id) {
        Optional<Product3> productResult = findById(id);
        if (!productResult.isPresent()) {
            throw new RuntimeException(String.format(
                    "code is trying to leverage the product with id=%d, but the relevant data doesn't exist in the db!?  or perhaps cache is holding on to an old state of products?",
                    id));
        }
        return productResult.get();
    }

    /**
     * Resolves each id through getById; the ids were put there alongside entries in productsById,
     * so each lookup finds its product.
     */
    public Set<Product3> getProductsOfType(int typeId) {
        Set<Product3> products = Sets.newHashSet();
        for (int id : getIdsOfType(typeId)) {
            products.add(getById(id));
        }
        return products;
    }

    public Set<Integer> getIdsOfType(int typeId) {
        // An unknown type gives a new empty set; a known type returns the catalog's own set, not a
        // copy, so callers changing it change the index.
        Set<Integer> products = idsByType.get(typeId);
        if (products == null) {
            return Sets.newHashSet();
        }
        return products;
    }

    public Set<Integer> getIdsForScope(int scopeId) {
        // The fallback set is allocated on every call, even when the scope is present.
        return Objects.firstNonNull(idsByScope.get(scopeId), new HashSet<Integer>());
    }

    /**
     * Key-set views backed by the index maps, not copies.
     */
    public Set<String> getNames() {
        return productsByName.keySet();
    }

    public Set<Integer> getIds() {
        return productsById.keySet();
    }

    public Set<Integer> getPublicIds() {
        return publicIds;
    }

    public Set<Integer> getPrivateIds() {
        return privateIds;
    }

    @Override
    public int hashCode() {
        return proto.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        if (getClass() != obj.getClass())
            return false;
        return this.proto.equals(((ProductCatalog) obj).getProto());
    }
}
