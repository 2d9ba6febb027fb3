/*
 * Checks that AbstractCrudRepository.save, given null, calls duplicate exactly once and never
 * calls remove. The anonymous repository's two recording methods append their names to a list, and
 * its other methods return empty results.
 */
package com.hubspot.content;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.junit.Test;

public class AbstractCrudRepositoryTest {
  @Test
  public void saveWritesTheModel() {
    // Records, in call order, which of duplicate and remove the repository invokes.
    List<String> calls = new ArrayList<>();
    AbstractCrudRepository<Model<Integer>> repository = new AbstractCrudRepository<Model<Integer>>() {
      public Optional<Model<Integer>> findDeleted(Model<Integer> model) { return Optional.empty(); }
      // Returns its argument, here null, after recording the call.
      public Model<Integer> duplicate(Model<Integer> model) { calls.add("duplicate"); return model; }
      public Optional<Model<Integer>> findByKey(Model<Integer> model) { return Optional.empty(); }
      public void remove(Model<Integer> model) { calls.add("remove"); }
      public PagedResult4<Model<Integer>> search(ContentChangeEvent<Model<Integer>> event) { return null; }
      public Optional<Model<Integer>> find(Model<Integer> search, boolean activeOnly) { return Optional.empty(); }
      public Optional<Model<Integer>> findIncludingDeleted(Model<Integer> search, boolean deletedOnly) { return Optional.empty(); }
      public Optional<Model<Integer>> findByCode(Model<Integer> search) { return Optional.empty(); }
      public Optional<Model<Integer>> findBySlug(Model<Integer> search) { return Optional.empty(); }
      public Optional<Model<Integer>> findWhere(Model<Integer> search, FilterMode mode) { return Optional.empty(); }
    };

    // Null is the only input here, so the test covers save's path for an absent model.
    repository.save(null);

    assertEquals(Collections.singletonList("duplicate"), calls);
  }
}
