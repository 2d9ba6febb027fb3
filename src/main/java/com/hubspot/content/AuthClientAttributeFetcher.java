/*
 * Lists attributes from the attribute service in pages. It first asks for every matching attribute
 * id, splits the ids into chunks no larger than the configured limit, and fetches one chunk per
 * service call as the caller iterates. The other methods pass single queries straight to the
 * service, build key-to-attribute maps for a hub, and save or delete attributes.
 */
package com.hubspot.content;

import com.google.common.base.Function;
import com.google.common.collect.AbstractIterator;
import com.google.common.collect.Iterators;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.inject.name.Named;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class AuthClientAttributeFetcher {
  private final AttributeService2 service;
  /**
   * Maximum number of ids sent in one page query; it is read once per paginate call and used as
   * the partition size, so it must be positive.
   */
  private final Value2<Integer> attributeLimit;

  @Inject
  public AuthClientAttributeFetcher(final AttributeService2 service, @Named("auth.client.all.attributes.limit") final Value2<Integer> attributeLimit) {
    this.service = service;
    this.attributeLimit = attributeLimit;
  }

  public Iterable<AttributeWrapper> listAttributes(final AttributeProtos.AttributeQuery query) {
    return paginate(query, new Function<AttributeProtos.AttributeQuery, List<AttributeWrapper>>() {
      @Override
      public List<AttributeWrapper> apply(final AttributeProtos.AttributeQuery query) {
        return fetchAttributes(query);
      }
    });
  }

  // Partitions the full list of attribute ids and lazily fetches one page of attributes per partition
  private <T> Iterable<T> paginate(final AttributeProtos.AttributeQuery query, final Function<AttributeProtos.AttributeQuery, List<T>> pageFetcher) {
    // The id lookup runs here, eagerly, when listAttributes is called; only the page fetches are
    // deferred. With 250 ids and a limit of 100, the partitions hold 100, 100 and 50 ids.
    final Iterator<List<Integer>> partitions = Lists.partition(fetchAttributeIds(query), attributeLimit.get()).iterator();
    // Strips any ids from the caller's query, so each page query carries only its own chunk of ids
    // plus the original filters.
    final AttributeProtos.AttributeQuery pageQuery = query.toBuilder().clearAttributeIds().build();
    final Iterator<T> pageIterator = new AbstractIterator<T>() {
      private Iterator<T> iterator = Iterators.emptyIterator();

      @Override
      protected T computeNext() {
        // Loops rather than fetching once, so a chunk that returns no attributes is skipped
        // instead of ending the iteration early.
        while (!iterator.hasNext() && partitions.hasNext()) {
          iterator = pageFetcher.apply(pageQuery.toBuilder().addAllAttributeIds(partitions.next()).build()).iterator();
        }

        if (iterator.hasNext()) {
          return iterator.next();
        }

        return endOfData();
      }
    };

    return new Iterable<T>() {
      @Override
      public Iterator<T> iterator() {
        // Every call hands back the same iterator, so the attributes can be walked through once; a
        // second traversal starts where the first stopped.
        return pageIterator;
      }
    };
  }

  public List<AttributeWrapper> fetchAttributes(final AttributeProtos.AttributeQuery query) {
    return AttributeWrapper.wrapAll(service.queryAttributes(query).getAttributesList());
  }

  public Map<String, AttributeProtos.Attribute2> getAttributeMap(final int hubId) {
    return toAttributeMap(fetchAttributes(AttributeProtos.AttributeQuery.newBuilder().setHubId(hubId).build()));
  }

  public Map<String, AttributeProtos.Attribute2> getAttributeMap(final int hubId, final Iterable<String> keys) {
    return toAttributeMap(fetchAttributes(AttributeProtos.AttributeQuery.newBuilder().setHubId(hubId).addAllKeys(keys).build()));
  }

  private Map<String, AttributeProtos.Attribute2> toAttributeMap(final List<AttributeWrapper> attributes) {
    Map<String, AttributeProtos.Attribute2> map = Maps.newHashMap();
    for (AttributeWrapper attribute : attributes) {
      // If two attributes share a key, the later one in the list replaces the earlier.
      map.put(attribute.getKey(), attribute.getAttribute());
    }
    return map;
  }

  public List<Integer> fetchAttributeIds(final AttributeProtos.AttributeQuery query) {
    return service.queryAttributeIds(query).getAttributeIdsList();
  }

  public AttributeProtos.Attribute2 saveAttribute(final AttributeProtos.Attribute2 attribute) {
    return service.saveAttribute(attribute);
  }

  public void delete(final int attributeId) {
    service.delete(attributeId);
  }
}
