/*
 * Fans every lifecycle callback out to a list of handlers so that several handlers act as one.
 * Handlers come from two lists: instances held directly, and Guice providers that are asked for an
 * instance on every callback. Each callback method builds the combined list through allHandlers()
 * and calls the same method with the same arguments on each entry in turn; nothing is returned or
 * merged. Direct handlers always run before provider-supplied ones, whatever order the constructor
 * arguments suggest. An exception from one handler stops the ones after it for that callback.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.collect.ImmutableList;
import com.google.inject.Provider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * The provided {@link LifecycleHandler}s are invoked in the same order
 * in which they are supplied to the constructor.
 *
 */
public class CompositeLifecycleHandler<I, T extends Model<I>> implements LifecycleHandler<I, T> {

    /**
     * Handlers fixed at construction or added through add(); on every callback these run first.
     */
    private final List<LifecycleHandler<I, T>> handlers;
    /**
     * Providers are kept rather than resolved once, so each callback asks them again and gets
     * whatever instance they return at that moment. Only the two-list constructor fills this list;
     * add() never touches it.
     */
    private final List<Provider<? extends LifecycleHandler<I,T>>> providers;

    /**
     * Starts with both lists empty, so every callback loops over nothing until add() is called.
     */
    public CompositeLifecycleHandler() {
        this.handlers = new ArrayList<>();
        this.providers = new ArrayList<>();
    }

    /**
     * Copies the given providers and array into fresh lists, so later changes to the caller's list
     * do not reach this handler. Example: providers [p1] and handlers [h1, h2] run as h1, h2, then
     * p1.get().
     */
    public CompositeLifecycleHandler(
      final List<Provider<? extends LifecycleHandler<I, T>>> providers,
      final LifecycleHandler<I, T>[] handlers
    ) {
      this.handlers = new ArrayList<>();
      this.providers = new ArrayList<>();
      this.handlers.addAll(Arrays.asList(handlers));
      this.providers.addAll(providers);
    }

    /**
     * Same as the two-list constructor with no providers.
     */
    public CompositeLifecycleHandler(LifecycleHandler<I, T>[] handlers) {
        this.handlers = new ArrayList<>();
        this.handlers.addAll(Arrays.asList(handlers));
        this.providers = new ArrayList<>();
    }

    /**
     * Appends to the direct list only, so the new handler runs after the existing direct handlers
     * but still before every provider-supplied one.
     */
    public void add(LifecycleHandler<I, T> handler) {
        this.handlers.add(handler);
    }

    /**
     * Empties both lists. Afterwards no handler is reached until add() is called again, and
     * providers cannot be put back through this class.
     */
    public void clear() {
        handlers.clear();
        providers.clear();
    }

    /**
     * Returns an unmodifiable snapshot of the combined list, resolving each provider once for it.
     * Guava's ImmutableList rejects null elements, so this throws if either list holds a null
     * handler or a provider returns null.
     */
    public List<LifecycleHandler<I, T>> getHandlers() {
        return ImmutableList.copyOf(allHandlers());
    }

    /**
     * Rebuilds the combined list on every call, presized to both lists together. Example: two
     * direct handlers and one provider give the three-entry list h1, h2, provider.get().
     */
    private Iterable<LifecycleHandler<I, T>> allHandlers() {
      final ArrayList<LifecycleHandler<I, T>> allHandlers = new ArrayList<>(this.handlers.size() + this.providers.size());
      allHandlers.addAll(this.handlers);
      // Provider.get() runs here for each provider on every callback, so a provider that creates
      // new instances yields a fresh handler per callback.
      allHandlers.addAll(this.providers.stream()
        .map(Provider::get)
        .collect(Collectors.toList()));
      return allHandlers;
    }

    /**
     * Every callback below follows this pattern: resolve the combined list, then invoke the same
     * method on each handler in list order with unchanged arguments.
     */
    @Override
    public void beforeCreate(T bean) {
        allHandlers().forEach(handler -> handler.beforeCreate(bean));
    }

    @Override
    public void beforeSave(T bean) {
        allHandlers().forEach(handler -> handler.beforeSave(bean));
    }

    @Override
    public void beforeRemove(T bean) {
        allHandlers().forEach(handler -> handler.beforeRemove(bean));
    }

    @Override
    public void afterLoad(T bean) {
        allHandlers().forEach(handler -> handler.afterLoad(bean));
    }

    @Override
    public void afterQueryItem(T bean) {
        allHandlers().forEach(handler -> handler.afterQueryItem(bean));
    }

    /**
     * The same event and page objects reach every handler, so any change one handler makes to them
     * is seen by the handlers after it.
     */
    @Override
    public void beforeQuery(ContentChangeEvent<T> event, Optional<PagedResult4<T>> itemList) {
        allHandlers().forEach(handler -> handler.beforeQuery(event, itemList));
    }

    @Override
    public void beforeFetch( T bean, ModelQuery query) {
        allHandlers().forEach(handler -> handler.beforeFetch(bean, query));
    }

    @Override
    public void afterQuery(ContentChangeEvent<T> event, Optional<PagedResult4<T>> itemList) {
      allHandlers().forEach(handler -> handler.afterQuery(event, itemList));
    }

    @Override
    public void afterQueryItems(ContentChangeEvent<T> event, Optional<PagedResult4<T>> itemList) {
      allHandlers().forEach(handler -> handler.afterQueryItems(event, itemList));
    }

    @Override
    public void afterUpdate(T bean) {
      allHandlers().forEach(handler -> handler.afterUpdate(bean));
    }

    @Override
    public void afterSave(T bean) {
      allHandlers().forEach(handler -> handler.afterSave(bean));
    }

    @Override
    public void afterCreate(T bean) {
      allHandlers().forEach(handler -> handler.afterCreate(bean));
    }

    @Override
    public void afterDelete(T bean) {
      allHandlers().forEach(handler -> handler.afterDelete(bean));
    }

    @Override
    public void afterDetach(T bean) {
      allHandlers().forEach(handler -> handler.afterDetach(bean));
    }

    @Override
    public void afterInsert(T bean) {
      allHandlers().forEach(handler -> handler.afterInsert(bean));
    }

    @Override
    public void afterRead(T bean) {
      allHandlers().forEach(handler -> handler.afterRead(bean));
    }

    @Override
    public void beforeRead(T bean) {
      allHandlers().forEach(handler -> handler.beforeRead(bean));
    }

    @Override
    public void beforeValidate(T bean) {
      allHandlers().forEach(handler -> handler.beforeValidate(bean));
    }

    @Override
    public void applyDefaults(T bean) {
      allHandlers().forEach(handler -> handler.applyDefaults(bean));
    }

    @Override
    public void afterMerge(T bean) {
      allHandlers().forEach(handler -> handler.afterMerge(bean));
    }

    @Override
    public void beforeFlush(T bean) {
      allHandlers().forEach(handler -> handler.beforeFlush(bean));
    }

    @Override
    public void beforeClear(T bean) {
      allHandlers().forEach(handler -> handler.beforeClear(bean));
    }

    @Override
    public void afterClear(T bean) {
      allHandlers().forEach(handler -> handler.afterClear(bean));
    }

    @Override
    public void afterFlush(T bean) {
      allHandlers().forEach(handler -> handler.afterFlush(bean));
    }

    @Override
    public void afterRemove(T bean) {
      allHandlers().forEach(handler -> handler.afterRemove(bean));
    }

    @Override
    public void beforeMerge(T bean) {
      allHandlers().forEach(handler -> handler.beforeMerge(bean));
    }

    @Override
    public void afterWrite(T bean) {
      allHandlers().forEach(handler -> handler.afterWrite(bean));
    }

    /**
     * Two-model callbacks pass both arguments through in the same positions; null arguments are
     * forwarded unchanged.
     */
    @Override
    public void beforeCompare(T bean, T oldVersion) {
      allHandlers().forEach(handler -> handler.beforeCompare(bean, oldVersion));
    }

    @Override
    public void beforeReplace(T oldVersion, T newVersion) {
      allHandlers().forEach(handler -> handler.beforeReplace(oldVersion, newVersion));
    }

    /**
     * Since the method returns void, a handler can report a problem only by throwing, and doing so
     * skips the handlers after it.
     */
    @Override
    public void validateTransition(T oldVersion, T newVersion) {
      allHandlers().forEach(handler -> handler.validateTransition(oldVersion, newVersion));
    }

    @Override
    public void afterReplace(T oldVersion, T newVersion) {
      allHandlers().forEach(handler -> handler.afterReplace(oldVersion, newVersion));
    }

    @Override
    public void beforeCopy(T source, T destination) {
      allHandlers().forEach(handler -> handler.beforeCopy(source, destination));
    }

    @Override
    public void afterTransition(T oldVersion, T newVersion) {
      allHandlers().forEach(handler -> handler.afterTransition(oldVersion, newVersion));
    }

    @Override
    public void afterCopy(T source, T destination) {
      allHandlers().forEach(handler -> handler.afterCopy(source, destination));
    }

    @Override
    public void beforeLink(T source, T destination) {
      allHandlers().forEach(handler -> handler.beforeLink(source, destination));
    }

    @Override
    public void afterLink(T source, T destination) {
      allHandlers().forEach(handler -> handler.afterLink(source, destination));
    }

    @Override
    public void beforeMove(T source, T destination) {
      allHandlers().forEach(handler -> handler.beforeMove(source, destination));
    }

    @Override
    public void afterSwap(T source, T destination) {
      allHandlers().forEach(handler -> handler.afterSwap(source, destination));
    }

    @Override
    public void afterBufferSave(T bean) {
      allHandlers().forEach(handler -> handler.afterBufferSave(bean));
    }

    /**
     * The slice arguments, including a possibly null Long timestamp, go to every handler
     * unchanged.
     */
    @Override
    public void onSliceKeyWithModel(int size, I lastKeyValue, Long timestamp, T model) {
      allHandlers().forEach(handler -> handler.onSliceKeyWithModel(size, lastKeyValue, timestamp, model));
    }

    @Override
    public void applyJson(T model, ObjectNode json) {
      allHandlers().forEach(handler -> handler.applyJson(model, json));
    }

    @Override
    public void beforeAssign(T source, T destination) {
      allHandlers().forEach(handler -> handler.beforeAssign(source, destination));
    }

    @Override
    public void beforeSwap(T source, T destination) {
      allHandlers().forEach(handler -> handler.beforeSwap(source, destination));
    }

    @Override
    public void afterAssign(T source, T destination) {
      allHandlers().forEach(handler -> handler.afterAssign(source, destination));
    }

    @Override
    public void onSliceKey(int size, I lastKeyValue, Long nextTimestamp) {
      allHandlers().forEach(handler -> handler.onSliceKey(size, lastKeyValue, nextTimestamp));
    }

    @Override
    public void onPatch(T source, VersionedResult<T> lastVersion) {
      allHandlers().forEach(handler -> handler.onPatch(source, lastVersion));
    }

    @Override
    public void onTransitionStart(T oldModel) {
      allHandlers().forEach(handler -> handler.onTransitionStart(oldModel));
    }

    @Override
    public void afterMove(T source) {
      allHandlers().forEach(handler -> handler.afterMove(source));
    }

    @Override
    public void onTransitionEnd(T newModel) { allHandlers().forEach(handler -> handler.onTransitionEnd(newModel));
    }

    @Override
    public void beforeBatch(T bean) {
      allHandlers().forEach(handler -> handler.beforeBatch(bean));
    }

    @Override
    public void afterBatch(T bean) {
      allHandlers().forEach(handler -> handler.afterBatch(bean));
    }

    @Override
    public void beforeStore(T bean) {
      allHandlers().forEach(handler -> handler.beforeStore(bean));
    }

    @Override
    public void afterStore(T bean) {
      allHandlers().forEach(handler -> handler.afterStore(bean));
    }

    @Override
    public void beforeSnapshot(T bean) {
      allHandlers().forEach(handler -> handler.beforeSnapshot(bean));
    }

    @Override
    public void afterSnapshot(T bean) {
      allHandlers().forEach(handler -> handler.afterSnapshot(bean));
    }

    /**
     * The same map instance reaches every handler, so if it is mutable, entries put in by one
     * handler are visible to the later ones.
     */
    @Override
    public void onMerged(T bean, T destination, Map<String, Object> model1) {
      allHandlers().forEach(handler -> handler.onMerged(bean, destination, model1));
    }

    @Override
    public void onMergedAfter(T source, T destination, Map<String, Object> model1) {
      allHandlers().forEach(handler -> handler.onMergedAfter(source, destination, model1));
    }
}
