/*
 * Routes each lifecycle callback to one handler, chosen by the exact runtime class of the model
 * involved and looked up in a map of Guice providers. Single-model callbacks go through
 * getHandlerFor, and two-model callbacks choose by their first model. Query callbacks go through
 * getHandlerForEvent, which inspects the event model or the returned page. When no entry matches
 * or the model is null, calls go to a built-in handler that overrides nothing. Providers are asked
 * again on every call, so no handler instance is cached here.
 */
package com.hubspot.content;

import com.google.inject.Provider;

import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A lifecycle handler that delegates a method to the appropriate lifecycle handler for the object.
 *
 * If there is no handler available for the object, then a no-op handler is used.
 *
 */
public class DispatchingLifecycleHandler<I, T extends Model<I>> implements LifecycleHandler<I, T> {

  private static final Logger LOG = LoggerFactory.getLogger(DispatchingLifecycleHandler.class);

  /**
   * Keys are matched with Map.get, so only the exact class counts: a subclass of a registered
   * class gets the fallback unless it has its own entry.
   */
  private final Map<Class<? extends T>, Provider<LifecycleHandler<I, ? extends T>>> handlersByType;
  /**
   * Built once per dispatcher and shared by every fallback path.
   */
  private final LifecycleHandler<I, T> noOpHandler;

  /**
   * @param handlersByType typed handlers to delegate to.
   */
  public DispatchingLifecycleHandler(
      Map<Class<? extends T>, Provider<LifecycleHandler<I, ? extends T>>> handlersByType) {
    // An anonymous class with no overrides compiles only because every LifecycleHandler method has
    // a default body; those defaults are what the fallback runs.
    this.noOpHandler = new LifecycleHandler<I, T>() {};
    this.handlersByType = handlersByType;
  }

  @SuppressWarnings("unchecked")
  public LifecycleHandler<I, T> getHandlerForType(Class<T> beanType) {
    Provider<LifecycleHandler<I, ? extends T>> provider = handlersByType.get(beanType);
    if (provider != null) {
      // The unchecked cast treats a handler registered under beanType as accepting T; nothing
      // checks that the provider's handler type matches its key.
      return (LifecycleHandler<I, T>) provider.get();
    }
    LOG.debug("Using no-op lifecycle handler for object of type: {}", beanType);
    return noOpHandler;
  }

  @SuppressWarnings("unchecked")
  public LifecycleHandler<I, T> getHandlerFor(T bean) {
    // A null model has no class to look up, so it goes straight to the fallback instead of
    // throwing on getClass().
    if (bean == null) {
      return noOpHandler;
    }
    return getHandlerForType((Class<T>) bean.getClass());
  }

  /**
   * The event's model wins when present; otherwise a non-empty page decides, and with neither the
   * fallback is used. Example: a null event with an empty page returns the fallback.
   */
  @SuppressWarnings("unchecked")
  public LifecycleHandler<I, T> getHandlerForEvent(ContentChangeEvent<T> event,
      Optional<PagedResult4<T>> itemList) {
    if (event != null && event.getModel() != null) {
      return getHandlerForType((Class<T>) event.getModel().getClass());
    } else if (itemList.isPresent() && itemList.get().size() > 0) {
      // A null first item yields a null type, which matches only other null items.
      T first = itemList.get().get(0);
      Class<? extends Model> type = first == null ? null : first.getClass();
      if (itemList.get().size() > 1) {
        // Check whether the list mixes objects of different types
        for (Model<I> bean : itemList.get()) {
          // Every item's class, the first included, is compared with the first item's; any
          // difference, including null against a real class, takes the mixed-type path. Example:
          // classes [A, A, B] return the mixed handler at the third item, while [A, A] falls
          // through to A's handler.
          Class<? extends Model> victimType = bean == null ? null : bean.getClass();
          if (!Objects.equals(type, victimType)) {
            // Mixed types: skip beforeQuery and dispatch afterLoad per item on afterQuery
            LOG.debug("Using heterogenous lifecyclehandler, since we encountered {} which is not a {}", victimType, type);
            // Built fresh on each such call. beforeQuery does nothing for the whole page,
            // afterQuery sends each item to its own type's afterLoad (null items to the fallback),
            // and every other method keeps the interface default.
            return new LifecycleHandler<I, T>() {
              @Override
              public void beforeQuery(ContentChangeEvent<T> event,
                  Optional<PagedResult4<T>> itemList) {
              }

              @Override
              public void afterQuery(ContentChangeEvent<T> event,
                  Optional<PagedResult4<T>> itemList) {
                if (itemList.isPresent()) {
                  itemList.get()
                    .forEach(bean -> {
                      // This is the enclosing dispatcher's getHandlerFor, so each item's lookup
                      // uses the same map and fallback.
                      getHandlerFor(bean).afterLoad(bean);
                    });
                }
              }
            };
          }
        }
      }
      // Uniform page: dispatch on the first item, which goes to the fallback when all items are
      // null.
      return getHandlerFor(itemList.get().get(0));
    }
    return noOpHandler;
  }

  @Override
  public void beforeCreate(T bean) {
    // Single-model callbacks all take this form: choose by the bean's class, then forward the call
    // unchanged.
    getHandlerFor(bean).beforeCreate(bean);
  }

  @Override
  public void beforeSave(T bean) {
    getHandlerFor(bean).beforeSave(bean);
  }

  @Override
  public void afterLoad(T bean) {
    getHandlerFor(bean).afterLoad(bean);
  }

  @Override
  public void afterQueryItem(T bean) {
    getHandlerFor(bean).afterQueryItem(bean);
  }

  @Override
  public void beforeQuery(ContentChangeEvent<T> event, Optional<PagedResult4<T>> itemList) {
    // beforeQuery, afterQuery and afterQueryItems each rerun the page scan, so a mixed page is
    // checked again for every callback.
    getHandlerForEvent(event, itemList).beforeQuery(event, itemList);
  }

  @Override
  public void afterQuery(ContentChangeEvent<T> event, Optional<PagedResult4<T>> itemList) {
    getHandlerForEvent(event, itemList).afterQuery(event, itemList);
  }

  @Override
  public void afterQueryItems(ContentChangeEvent<T> event, Optional<PagedResult4<T>> itemList) {
    getHandlerForEvent(event, itemList).afterQueryItems(event, itemList);
  }

  @Override
  public void afterUpdate(T bean) {
    getHandlerFor(bean).afterUpdate(bean);
  }

  @Override
  public void afterSave(T bean) {
    getHandlerFor(bean).afterSave(bean);
  }

  @Override
  public void afterCreate(T bean) {
    getHandlerFor(bean).afterCreate(bean);
  }

  @Override
  public void afterDelete(T bean) {
    getHandlerFor(bean).afterDelete(bean);
  }

  @Override
  public void afterDetach(T bean) {
    getHandlerFor(bean).afterDetach(bean);
  }

  @Override
  public void afterInsert(T bean) {
    getHandlerFor(bean).afterInsert(bean);
  }

  @Override
  public void applyDefaults(T bean) {
    getHandlerFor(bean).applyDefaults(bean);
  }

  @Override
  public void afterMerge(T bean) {
    getHandlerFor(bean).afterMerge(bean);
  }

  @Override
  public void beforeFlush(T bean) {
    getHandlerFor(bean).beforeFlush(bean);
  }

  @Override
  public void beforeClear(T bean) {
    getHandlerFor(bean).beforeClear(bean);
  }

  @Override
  public void afterClear(T bean) {
    getHandlerFor(bean).afterClear(bean);
  }

  @Override
  public void afterFlush(T bean) {
    getHandlerFor(bean).afterFlush(bean);
  }

  @Override
  public void afterRemove(T bean) {
    getHandlerFor(bean).afterRemove(bean);
  }

  @Override
  public void beforeMerge(T bean) {
    getHandlerFor(bean).beforeMerge(bean);
  }

  @Override
  public void beforeCompare(T bean, T oldVersion) {
    getHandlerFor(bean).beforeCompare(bean, oldVersion);
  }

  @Override
  public void beforeReplace(T oldVersion, T replacement) {
    // Replacement and transition callbacks choose by the old version; the replacement's class
    // plays no part, even when it differs.
    getHandlerFor(oldVersion).beforeReplace(oldVersion, replacement);
  }

  @Override
  public void validateTransition(T oldVersion, T replacement) {
    getHandlerFor(oldVersion).validateTransition(oldVersion, replacement);
  }

  @Override
  public void afterReplace(T oldVersion, T newVersion) {
    getHandlerFor(oldVersion).afterReplace(oldVersion, newVersion);
  }

  @Override
  public void beforeCopy(T source, T destination) {
    // Copy, link, move, swap and assign callbacks choose by the source; a null source sends the
    // call to the fallback even when the destination is set.
    getHandlerFor(source).beforeCopy(source, destination);
  }

  @Override
  public void afterTransition(T oldVersion, T replacement) {
    getHandlerFor(oldVersion).afterTransition(oldVersion, replacement);
  }

  @Override
  public void afterCopy(T source, T destination) {
    getHandlerFor(source).afterCopy(source, destination);
  }
  @Override
  public void beforeLink(T source, T destination) {
    getHandlerFor(source).beforeLink(source, destination);
  }


  @Override
  public void afterLink(T source, T destination) {
    getHandlerFor(source).afterLink(source, destination);
  }


  @Override
  public void beforeMove(T source, T destination) {
    getHandlerFor(source).beforeMove(source, destination);
  }

  @Override
  public void afterSwap(T source, T destination) {
    getHandlerFor(source).afterSwap(source, destination);
  }

  @Override
  public void onTransitionStart(T oldModel) {
    getHandlerFor(oldModel).onTransitionStart(oldModel);
  }

  @Override
  public void afterMove(T fromModel) {
    getHandlerFor(fromModel).afterMove(fromModel);
  }

  @Override
  public void onTransitionEnd(T newModel) {
    getHandlerFor(newModel).onTransitionEnd(newModel);
  }

  @Override
  public void beforeBatch(T bean) {
    getHandlerFor(bean).beforeBatch(bean);
  }

  @Override
  public void beforeStore(T bean) {
    getHandlerFor(bean).beforeStore(bean);
  }

  @Override
  public void afterStore(T bean) {
    getHandlerFor(bean).afterStore(bean);
  }

  @Override
  public void beforeSnapshot(T bean) {
    getHandlerFor(bean).beforeSnapshot(bean);
  }

  @Override
  public void beforeAssign(T source, T destination) {
    getHandlerFor(source).beforeAssign(source, destination);
  }

  @Override
  public void beforeSwap(T source, T destination) {
    getHandlerFor(source).beforeSwap(source, destination);
  }

  @Override
  public void afterAssign(T source, T destination) {
    getHandlerFor(source).afterAssign(source, destination);
  }

  @Override
  public void onSliceKey(int size, I lastKeyValue, Long nextTimestamp) {
    // No model is available here, so the no-op handler is used
    noOpHandler.onSliceKey(size, lastKeyValue, nextTimestamp);
  }

  @Override
  public void onPatch(T source, VersionedResult<T> lastVersion) {
    getHandlerFor(source).onPatch(source, lastVersion);
  }

  @Override
  public void onSliceKeyWithModel(int size, I lastKeyValue, Long nextTimestamp, T model) {
    // Unlike onSliceKey, this variant carries a model and is dispatched by that model's class.
    getHandlerFor(model).onSliceKeyWithModel(size, lastKeyValue, nextTimestamp, model);
  }

  @Override
  public void onMerged(T bean, T destination, Map<String, Object> model1) {
    getHandlerFor(bean).onMerged(bean, destination, model1);
  }

  @Override
  public void onMergedAfter(T source, T destination, Map<String, Object> model1) {
    getHandlerFor(source).onMergedAfter(source, destination, model1);
  }
}
