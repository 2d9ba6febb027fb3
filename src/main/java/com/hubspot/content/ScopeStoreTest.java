/*
 * Contract tests that each ScopeStore3 implementation runs by subclassing, with store taken from
 * the inherited scopeApi. They cover insert, insert with an explicit id, description update by
 * name, repeated save, delete, re-add after delete, and that every AccessLevel constant resolves
 * to a matching scope. Only testAddScope calls refresh before reading back. The other tests read
 * getScopes right after save or delete, so they expect the registry to reflect writes without a
 * refresh.
 */
package com.hubspot.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hubspot.content.ScopeProtos.FeatureFlagRecord;
import org.junit.Test;

public abstract class ScopeStoreTest extends ContentTestBase {
  protected ScopeStore3 store;

  @Override
  public void setUp() {
    super.setUp();
    // store aliases the inherited scopeApi, so every test here exercises that implementation.
    store = scopeApi;
  }

  @Test
  public void testAddScope() {
    final FeatureFlagRecord sampleInput = newScope();

    assertFalse(getScopes().findByName(sampleInput.getName()).isPresent());

    final FeatureFlagRecord out = store.save(sampleInput);

    // save must return the input unchanged apart from an assigned id.
    assertEquals(out, sampleInput.toBuilder().setId(out.getId()).build());

    store.refresh();
    assertEquals(out, getScopes().getByName(sampleInput.getName()).getInfo());
  }

  @Test
  public void testAddScopeWithId() {
    final FeatureFlagRecord existingScope = store.save(newScope());

    // The record gets a new name but reuses an existing scope's id, and the store is expected to
    // keep that id as given.
    final FeatureFlagRecord sampleInput =
        newScope().toBuilder().setId(existingScope.getId()).build();

    assertFalse(getScopes().findByName(sampleInput.getName()).isPresent());

    final FeatureFlagRecord out = store.save(sampleInput);

    assertEquals(out, sampleInput);

    assertEquals(out, getScopes().getByName(sampleInput.getName()).getInfo());
  }

  @Test
  public void testUpdateDescription() {
    final FeatureFlagRecord existingScope = store.save(newScope());

    // A record with the same name, no id and a fresh description must update the existing scope
    // rather than add a new one. The last assertion relies on newScope producing a different
    // description each call.
    final FeatureFlagRecord sampleInput = newScope().toBuilder().clearId().setName(existingScope.getName()).build();

    assertTrue(getScopes().findByName(sampleInput.getName()).isPresent());

    assertEquals(existingScope.getDescription(), getScopes().getByName(sampleInput.getName()).getDescription());

    final FeatureFlagRecord out = store.save(sampleInput);

    assertEquals(out, sampleInput.toBuilder().setId(out.getId()).build());

    assertEquals(out, getScopes().getByName(sampleInput.getName()).getInfo());

    assertEquals(out.getDescription(), getScopes().getByName(sampleInput.getName()).getDescription());

    assertFalse(out.getDescription().equals(existingScope.getDescription()));
  }

  @Test
  public void testAddIsIdempotent() {
    final FeatureFlagRecord sampleInput = newScope();

    // Saving the same record twice must return equal results.
    assertEquals(store.save(sampleInput), store.save(sampleInput));
  }

  @Test
  public void testDelete() {
    final FeatureFlagRecord existing = store.save(newScope());

    assertEquals(existing, getScopes().getByName(existing.getName()).getInfo());

    store.delete(existing.getId());

    assertFalse(getScopes().findByName(existing.getName()).isPresent());
  }

  @Test
  public void testReAddAfterDelete() {
    final FeatureFlagRecord existing = store.save(newScope());

    store.delete(existing.getId());

    // The id is cleared so the record is saved as new, which only works if delete freed the name.
    final FeatureFlagRecord sampleInput = existing.toBuilder().clearId().build();

    assertFalse(getScopes().findByName(sampleInput.getName()).isPresent());

    final FeatureFlagRecord out = store.save(sampleInput);

    assertEquals(out, sampleInput.toBuilder().setId(out.getId()).build());

    assertEquals(out, getScopes().getByName(sampleInput.getName()).getInfo());
  }

  @Test
  public void testAllEnumScopesExist() {
    final ScopeRegistry scopes = store.getScopes();

    assertTrue(AccessLevel.values().length > 0);

    for (final AccessLevel enumAction : AccessLevel.values()) {
      // Every enum id must be positive and must match the id stored under that constant's name.
      assertTrue(enumAction.getId() > 0);
      assertEquals(enumAction.getId(), scopes.getByName(enumAction.getName()).getId());
      assertEquals(enumAction.getName(), scopes.getByName(enumAction.getName()).getName());
    }
  }

  protected ScopeRegistry getScopes() {
    return store.getScopes();
  }
}
