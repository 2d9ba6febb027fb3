package com.hubspot.content;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;

import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.immutables.value.Value;

/**
 * Base for collections of items that each carry an id and a name. Both must be unique across the
 * collection, and check() enforces that on construction.
 */
public abstract class CollectionBase<T extends NamedIdentified> {

  @Value.Parameter
  public abstract Set<T> getItems();

  //* streamItems()** Returns all the items in the collection.
  public Stream<T> streamItems() {
    return getItems().stream();
  }

  //it gets called by immutables
  @Value.Check
  protected void check() {
    // Building either index already throws IllegalArgumentException on a duplicate key. So a
    // repeated id or name fails construction here, and the size comparisons are a second guard.
    Preconditions.checkArgument(getIds().size() == getItems().size(), "same id used for more than 1 name!");
    Preconditions.checkArgument(getNames().size() == getItems().size(), "same name used for more than 1 id!");
  }

  //* indexByName()** Creates a new map of items indexed by name.
  @Value.Lazy
  public Map<String, T> indexByName() {
    // Built at most once per instance, on first use. Guava's uniqueIndex rejects duplicate and
    // null keys, so every item must have a non-null name.
    return Maps.uniqueIndex(getItems(), NamedIdentified::getName);
  }

  //* indexById()** Creates a new map of items indexed by id.
  @Value.Lazy
  public Map<Integer, T> indexById() {
    return Maps.uniqueIndex(getItems(), NamedIdentified::getId);
  }

  //* getById(id)** Returns the T for the given id or throws `IllegalArgumentException` if not found.
  public T getById(int id) {
    // Unlike findById, an unknown id is an error here; use findById when absence is expected.
    return findById(id).orElseThrow(() -> new IllegalArgumentException("id: " + id));
  }

  //* getByName(name)** Returns the T for the given name or throws `IllegalArgumentException` if not found.
  public T getByName(String name) {
    return findByName(name).orElseThrow(() -> new IllegalArgumentException("name: " + name));
  }

  //* findById(id)** Returns the T for the given id or `Optional.empty()` if not found.
  public Optional<T> findById(int id) {
    // An unknown id yields Optional.empty() and never throws.
    return Optional.ofNullable(indexById().get(id));
  }

  //* findByName(name)** Returns the T for the given name or `Optional.empty()` if not found.
  public Optional<T> findByName(String name) {
    return Optional.ofNullable(indexByName().get(name));
  }

  //* getName(id)** Returns the name for the given id or throws `IllegalArgumentException` if not found.
  public String getName(int id) {
    return findNameById(id).orElseThrow(() -> new IllegalArgumentException("id: " + id));
  }

  //* getIdByName(name)** Returns the id for the given name or throws `IllegalArgumentException` if not found.
  public Integer getIdByName(String name) {
    return findIdByName(name).orElseThrow(() -> new IllegalArgumentException("name: " + name));
  }

  //* findNameById(id)** Returns the Name for the given id or `Optional.empty()` if not found.
  public Optional<String> findNameById(int id) {
    return findById(id).map(NamedIdentified::getName);
  }

  //* findIdByName(name)** Returns the id for the given name or `Optional.empty()` if not found.
  public Optional<Integer> findIdByName(String name) {
    return findByName(name).map(NamedIdentified::getId);
  }

  public Set<String> getNames() {
    // The key set of the name index, so each name appears once.
    return indexByName().keySet();
  }

  public Stream<String> streamNames() {
    return getNames().stream();
  }

  public Set<Integer> getIds() {
    return indexById().keySet();
  }

  public Stream<Integer> streamIds() {
    return getIds().stream();
  }

  //* streamWith(otherItems)** Returns a stream of any items from `this` plus any items from `otherItems`.
  public Stream<T> streamWith(Iterable<T> otherItems) {
    // No de-duplication: an item present in both sources appears twice in the stream.
    return Stream.concat(streamItems(), IterableStreams.fromIterable(otherItems));
  }

  //* streamWithoutIds(ids)** Returns a stream of items from `this` with any items from `ids` filtered out.
  public Stream<T> streamWithoutIds(Set<Integer> ids) {
    // Matches on id only; names are ignored. An empty set returns every item.
    return streamItems().filter(t -> !ids.contains(t.getId()));
  }

  //* streamByIds(ids)** Returns a stream of the items from `this` whose ids are in `ids`.
  public Stream<T> streamByIds(Set<Integer> ids) {
    return streamItems().filter(t -> ids.contains(t.getId()));
  }

  //* streamOverriding(otherItems)** Returns a stream of items of `this` modified with any new or changed items from `otherItems`.
  public Stream<T> streamOverriding(Iterable<T> otherItems) {
    // Ids are gathered first so items from otherItems replace same-id items of this collection.
    // otherItems is iterated twice, so it must be re-iterable. Example: this {1:a, 2:b} with other
    // {2:c, 3:d} gives a, c, d.
    Set<Integer> ids = IterableStreams.fromIterable(otherItems).map(NamedIdentified::getId).collect(Collectors.toSet());
    // Surviving items of this collection come first, then all of otherItems in their own order.
    return Stream.concat(streamWithoutIds(ids), IterableStreams.fromIterable(otherItems));
  }
}
