/*
 * Provides abstract JUnit tests that exercise an EventStore obtained from the subclass's injector
 * against a live backend. Each test registers events with random "unittest-delete-me-" names,
 * performs an operation, then refetches the full event list and compares it with a snapshot or
 * expected subscriptions. Setup first loads the test properties through the base class and only
 * then resolves the store, so the store sees those properties.
 */
package com.hubspot.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.common.collect.Sets;
import com.hubspot.content.PubsubProtos.Event;
import com.hubspot.content.PubsubProtos.SubscribeRequest;
import com.hubspot.content.PubsubProtos.Subscription;

import java.util.Set;
import java.util.UUID;

import org.junit.Test;

public abstract class EventApiTest extends EventTestBase {
  protected EventStore api;

  protected EventStore createApi() {
    return getInjector().getInstance(EventStore.class);
  }

  @Override
  public void setUpProperties() {
    super.setUpProperties();
    // Runs after super.setUpProperties, so system properties from the resource are set before the
    // injector builds the store.
    api = createApi();
  }

  @Test
  public void testRegister() {
    // Snapshot taken before registering; the expected list afterwards is this set plus the
    // returned event, which depends on register invalidating the cache so getEvents refetches.
    Set<Event> events = Sets.newHashSet(api.getEvents().getEventsList());
    Event given = newEvent(true);
    Event actual = api.register(given);
    assertEventEquals(actual, given);
    events.add(actual);
    assertEquals(events, Sets.newHashSet(api.getEvents().getEventsList()));
  }

  @Test
  public void testReRegister() {
    Set<Event> events = Sets.newHashSet(api.getEvents().getEventsList());
    Event given = newEvent(true);
    // Re-registers the stored event with guaranteed flipped. Because the configuration now
    // differs, register does not short-circuit; assertEventEquals then checks that the id stays
    // the same.
    given = api.register(given).toBuilder().setGuaranteed(false).build();
    Event actual = api.register(given);
    assertEventEquals(actual, given);
    events.add(actual);
    assertEquals(events, Sets.newHashSet(api.getEvents().getEventsList()));
  }

  @Test
  public void testDeregister() {
    Event event = api.register(newEvent(true));
    Set<Event> events = Sets.newHashSet(api.getEvents().getEventsList());
    api.deregister(event.getId());
    events.remove(event);
    assertEquals(events, Sets.newHashSet(api.getEvents().getEventsList()));
  }

  @Test
  public void testSubscribe() {
    // Set before registering and never cleared here, so it persists for later tests in the same
    // JVM.
    System.setProperty("pubsub-shift", "true");

    Event event = api.register(newEvent(false));
    assertEquals(Sets.<Subscription>newHashSet(), getSubscriptions(event.getName()));
    Subscription given = newSubscription(event.getId());
    Subscription subscription = api.subscribe(
        SubscribeRequest.newBuilder()
            .setEventId(event.getId())
            .setQueueName(given.getName())
            .setGuaranteed(false)
            .build());
    // The given subscription has no id, so this checks event id and name (the queue name passed
    // in) and only that some id was assigned.
    assertSubscriptionEquals(subscription, given);
    assertEquals(
        Sets.newHashSet(subscription),
        getSubscriptions(event.getName()));

    // A guaranteed subscription to a non-guaranteed event must fail. AssertionError is rethrown so
    // the fail() above still fails the test, while any other throwable counts as the expected
    // rejection.
    try {
      api.subscribe(
          SubscribeRequest.newBuilder()
              .setEventId(event.getId())
              .setQueueName(given.getName())
              .setGuaranteed(true)
              .build());
      fail("should've thrown error cuz event isn't guaranteed");
    } catch (AssertionError e) {
      throw e;
    } catch (Throwable e) { /* ok */ }
  }

  @Test
  public void testSubscribeWithUrl() {
    Event event = api.register(newEvent(false));
    assertEquals(Sets.<Subscription>newHashSet(), getSubscriptions(event.getName()));
    Subscription given = newSubscriptionWithUrl(event.getId());
    Subscription subscription = api.subscribe(
        SubscribeRequest.newBuilder()
            .setEventId(event.getId())
            .setName(given.getName())
            .setUrl(given.getUrl())
            .setGuaranteed(false)
            .build());
    assertSubscriptionEquals(subscription, given);
    assertEquals(
        Sets.newHashSet(subscription),
        getSubscriptions(event.getName()));

    try {
      api.subscribe(
          SubscribeRequest.newBuilder()
              .setEventId(event.getId())
              .setName(given.getName())
              .setUrl(given.getUrl())
              .setGuaranteed(true)
              .build());
      fail("should've thrown error cuz event isn't guaranteed");
    } catch (AssertionError e) {
      throw e;
    } catch (Throwable e) { /* ok */ }
  }

  @Test
  public void unsubscribe() {
    Event event = api.register(newEvent(true));
    Subscription subscription = api.subscribe(
        SubscribeRequest.newBuilder()
            .setEventId(event.getId())
            .setQueueName(randomName())
            .setGuaranteed(false)
            .build());
    assertEquals(
        Sets.newHashSet(subscription),
        getSubscriptions(event.getName()));
    api.unsubscribe(subscription.getId());
    assertEquals(
        Sets.<Subscription>newHashSet(),
        getSubscriptions(event.getName()));
  }

  /**
   * Builds a fresh index from api.getEvents rather than using the store's cached index.
   */
  private EventIndex getEventCache() {
    return new EventIndex(api.getEvents());
  }

  private EventWrapper getEventByName(String name) {
    return getEventCache().getByName(name).get();
  }

  private Set<Subscription> getSubscriptions(String name) {
    return getEventByName(name).getSubscriptions();
  }

  private String randomName() {
    // Keeps the first 17 characters of a UUID: 8 hex digits, a hyphen, 4 hex digits, a hyphen and
    // 3 more hex digits.
    return "unittest-delete-me-" + UUID.randomUUID().toString().substring(0, 17);
  }

  private Event newEvent(boolean isGuaranteed) {
    return Event.newBuilder()
        .setName(randomName())
        .setDescription(randomName())
        .setGuaranteed(isGuaranteed)
        .build();
  }

  private Subscription newSubscription(int eventId) {
    return Subscription.newBuilder()
        .setName(randomName())
        .setEventId(eventId)
        .build();
  }

  private Subscription newSubscriptionWithUrl(int eventId) {
    return newSubscription(eventId).toBuilder()
        .setUrl(randomName())
        .build();
  }

  /**
   * When the expected event has no id, only the presence of an id on the actual event is checked.
   */
  private void assertEventEquals(Event actual, Event expected) {
      assertEquals(expected.getName(), actual.getName());
      assertEquals(expected.getDescription(), actual.getDescription());
      assertEquals(expected.getGuaranteed(), actual.getGuaranteed());

      if (expected.hasId())
        assertEquals(expected.getId(), actual.getId());
      else
        assertTrue(actual.hasId());
  }

  /**
   * URL and queue fields are not compared, only event id, name and id.
   */
  private void assertSubscriptionEquals(Subscription actual, Subscription expected) {
    assertEquals(expected.getEventId(), actual.getEventId());
    assertEquals(expected.getName(), actual.getName());
    if (expected.hasId())
      assertEquals(expected.getId(), actual.getId());
    else
      assertTrue(actual.hasId());
  }
}
