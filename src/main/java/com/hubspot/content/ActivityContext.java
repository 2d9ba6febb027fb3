package com.hubspot.content;

import com.google.common.collect.ConcurrentHashMultiset;
import com.google.common.collect.Multiset;
import com.hubspot.content.ActivityProtos.ServiceKind;

import java.util.Optional;
import java.util.Set;

/**
 * A light-weightish mechanism for passing data about what process, portal, etc. some code lives
 * under for the benefit of the activity tracking.
 * <p>Essentially it gives us request context.
 */
public class ActivityContext {
  private static ThreadLocal<ContextState> threadState = InheritableThreadLocal.withInitial(ContextState::new);

  /**
   * Container class for holding state that associates this request with a given account, etc.
   */
  public static class ContextState {
    /**
     * A value of 0 means no portal: applyTo omits it and merge replaces it. findPortalId also
     * treats negative values as absent.
     */
    private int portalId = 0;
    private final Multiset<Integer> entries =  ConcurrentHashMultiset.create();


    private void reset() {
      portalId = 0;
      entries.clear();
    }

    private ContextState copy() {
      ContextState cs = new ContextState();
      cs.portalId = this.portalId;
      cs.entries.addAll(entries);
      return cs;
    }

    /**
     * This keeps its own portal unless it is 0. Entry counts add, so entry 5 held twice here and
     * once in context ends with a count of 3.
     */
    public void merge(ContextState context) {
      if (portalId == 0) {
        this.portalId = context.portalId;
      }
      entries.addAll(context.entries);
    }
  }

  /**
   * This returns the live state, not a copy.
   */
  public static ContextState getState() {
    return threadState.get();
  }

  /**
   * This stores a copy, so the caller's later changes to state do not reach this thread.
   */
  public static void setState(ContextState state) {
    threadState.set(state.copy());
  }

  public static void setPortalId(int portalId) {
    threadState.get().portalId = portalId;
  }

  public static void addEntry(int entry) {
    threadState.get().entries.add(entry);
  }

  /**
   * This resets in place, so references obtained earlier from getState or getEntries see the
   * cleared state.
   */
  public static void clear() {
    threadState.get().reset();
  }

  static int getPortalId() {
    return threadState.get().portalId;
  }

  public static Multiset<Integer> getEntries() {
    return threadState.get().entries;
  }

  public static void addEntries(Multiset<Integer> ms) {
    threadState.get().entries.addAll(ms);
  }

  /**
   * Utility method for applying the ActivityContext state to the builder
   * @param b The builder
   * @return {@link ServiceKind.Builder} for chaining.
   */
  public static ServiceKind.Builder applyTo(ServiceKind.Builder b) {
    final int portalId = ActivityContext.getPortalId();

    if (portalId != 0) {
      b.setPortalId(portalId);
    }

    for (Multiset.Entry<Integer> entry : ActivityContext.getEntries().entrySet()) {
      if( entry != null && entry.getElement() != null) {
        b.addEntry(ServiceKind.Entry.newBuilder().setValue(entry.getElement()).setCount(entry.getCount()));
      }
    }

    return b;
  }

  /**
   * Method to get potentially null portal id for logging purposes.
   * @return A {@link Optional} Integer if it exists.
   */
  public static Optional<Integer> findPortalId() {
    int maybePortal = threadState.get().portalId;
    if (maybePortal > 0) {
      return Optional.of(maybePortal);
    } else {
      return Optional.empty();
    }
  }

  private ActivityContext() {}
}
