/*
 * Defines the hooks a model service calls around loading, querying, saving and other transitions
 * of a model, each a no-op by default so a handler overrides only what it needs. The two static
 * helpers build combined handler chains, placing the new entries ahead of the existing ones. Only
 * afterQuery and afterQueryItems have default bodies: they forward each non-null item of a paged
 * result to afterLoad or afterQueryItem, so a handler that overrides those single-item hooks also
 * covers query results.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.inject.Provider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

public interface LifecycleHandler<I, T extends Model<I>> {

    @SafeVarargs
    static <T extends Model<Long> & PortalScoped & Timestamped> LifecycleHandler<Long, T>[] concatHandlers(LifecycleHandler<Long, T>[] handlers, LifecycleHandler<Long, T>... others) {
        // Others come first, then the existing handlers: concatHandlers([A,B], C) yields [C,A,B].
        List<LifecycleHandler<Long, T>> newHandlers = new ArrayList<>();
        newHandlers.addAll(Arrays.asList(others));
        newHandlers.addAll(Arrays.asList(handlers));
        // A generic array cannot be created directly, so a raw array is filled and then cast.
        return (LifecycleHandler<Long, T>[]) newHandlers.toArray(new LifecycleHandler[0]);
    }

    @SafeVarargs
    static <T extends Model<Long> & PortalScoped & Timestamped> List<Provider<? extends LifecycleHandler<Long, T>>> concatProviders(List<Provider<? extends LifecycleHandler<Long, T>>> originalProviders,
                                                                                                                                                                                      Provider<? extends LifecycleHandler<Long, T>>... others) {
        List<Provider<? extends LifecycleHandler<Long, T>>> newHandlers = new ArrayList<>();
        // Same order as concatHandlers; the result is a new list, and this code does not modify
        // originalProviders.
        newHandlers.addAll(Arrays.asList(others));
        newHandlers.addAll(originalProviders);
        return newHandlers;
    }

    default void beforeCreate(T model) {
    }

    /**
     * CachingDao also calls this before cache lookups, not only before writes.
     */
    default void beforeSave(T model) {
    }

    default void beforeRemove(T model) {
    }

    /**
     * CachingDao calls this on cache hits, and afterQuery's default calls it for each non-null
     * result item.
     */
    default void afterLoad(T model) {
    }

    default void afterQueryItem(T model) {
    }

    /**
     * CachingDao.search calls this with Optional.empty() before reading the model and the cache
     * key from the change.
     */
    default void beforeQuery(ContentChangeEvent<T> change, Optional<PagedResult4<T>> result) {
    }

    /**
     * CachingDao.listFrom calls this before it reads the model's portal id for the cache key.
     */
    default void beforeFetch(T model, ModelQuery query) {
    }

    default void afterQuery(ContentChangeEvent<T> change, Optional<PagedResult4<T>> result) {
        // An empty Optional does nothing, and null items are skipped.
        if (result.isPresent()) {
            result.get().stream().filter(Objects::nonNull).forEach(this::afterLoad);
        }
    }

    default void afterQueryItems(ContentChangeEvent<T> change, Optional<PagedResult4<T>> result) {
        // CachingDao.search calls this only for rows loaded from the database, never for cached
        // ones.
        if (result.isPresent()) {
            result.get().stream().filter(Objects::nonNull).forEach(this::afterQueryItem);
        }
    }

    default void afterUpdate(T model) {
    }

    default void afterSave(T model) {
    }

    default void afterCreate(T model) {
    }

    default void afterDelete(T model) {
    }

    default void afterRemove(T model) {
    }

    default void afterWrite(T model) {
    }

    default void afterDetach(T model) {
    }

    default void afterInsert(T model) {
    }

    default void afterRead(T model) {
    }

    default void beforeRead(T model) {
    }

    default void beforeValidate(T model) {
    }

    default void applyDefaults(T model) {
    }

    default void beforeFlush(T model) {
    }

    default void afterFlush(T model) {
    }

    default void beforeMerge(T model) {
    }

    default void afterMerge(T model) {
    }

    default void beforeClear(T model) {
    }

    default void afterClear(T model) {
    }

    default void afterRefresh(T model) {
    }

    default void beforeReplace(T model, T other) {
    }

    default void afterReplace(T model, T other) {
    }

    default void beforeCopy(T model, T other) {
    }

    default void afterCopy(T model, T other) {
    }

    default void beforeCompare(T model, T other) {
    }

    default void validateTransition(T model, T other) {
    }

    default void afterTransition(T model, T other) {
    }

    default void beforeLink(T model, T other) {
    }

    default void afterLink(T model, T other) {
    }

    default void beforeMove(T model, T other) {
    }

    default void afterMove(T model) {
    }

    default void onTransitionStart(T model) {
    }

    default void onTransitionEnd(T model) {
    }

    default void beforeBatch(T model) {
    }

    default void afterBatch(T model) {
    }

    default void beforeStore(T model) {
    }

    default void afterStore(T model) {
    }

    default void beforeSnapshot(T model) {
    }

    default void afterSnapshot(T model) {
    }

    default void applyJson(T model, ObjectNode json) {
    }

    default void beforeAssign(T model, T source) {
    }

    default void afterAssign(T model, T source) {
    }

    default void beforeSwap(T model, T other) {
    }

    default void afterSwap(T model, T other) {
    }

    /**
     * Runs after a buffered HARD update has saved the model's buffer.
     */
    default void afterBufferSave(T model) {
    }

    default void onSliceKey(int index, I sliceKey, Long key) {
    }

    default void onPatch(T models, VersionedResult<T> changes) {
    }

    default void onSliceKeyWithModel(int index, I sliceKey, Long key, T model) {
    }

    default void onMerged(T model, T source, Map<String, Object> data) {
    }

    default void onMergedAfter(T model, T source, Map<String, Object> data) {
    }
}
