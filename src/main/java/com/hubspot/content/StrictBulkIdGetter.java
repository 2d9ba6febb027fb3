/*
 * Bulk lookup by id whose fetchByIdsOrFail default wraps fetchByIds. It fails the future with
 * NoSuchElementException when fewer entities come back than distinct ids were asked for, and its
 * message names the missing ids.
 */
package com.hubspot.content;

import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

public interface StrictBulkIdGetter<T extends Identifiable>
  extends AsyncIdLookup<T>
{

  CompletableFuture<Set<T>> fetchByIds(Collection<Integer> ids);

  default CompletableFuture<Set<T>> fetchByIdsOrFail(Collection<Integer> ids) {
    return fetchByIds(ids)
      .thenApply(fetched -> {
        // Only counts of distinct ids are compared, so duplicate ids count once.
        // The difference is built only on failure.
        if (fetched.size() < Sets.newHashSet(ids).size()) {
          // Example: ids [1, 2, 2, 3] give 3 distinct ids. If only entities 1 and 3 come back, 2 <
          // 3, and the message lists [2].
          throw new NoSuchElementException(
            String.format(
              "missing some ids in bulk get request (missing: %s)",
              Sets.difference(
                Sets.newHashSet(ids),
                fetched.stream()
                  .map(Identifiable::getId)
                  .collect(Collectors.toSet())
              )
            )
          );
        }
        return fetched;
      });
  }
}
