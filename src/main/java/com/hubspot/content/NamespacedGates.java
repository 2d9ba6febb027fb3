/*
 * Thin facade over a GameraItems client that pins every call to one namespace, injected under the
 * name gamera.namespace. Each method forwards its arguments unchanged with the namespace added
 * first, and returns the client's result directly. IOExceptions from the client propagate to the
 * caller. Most operations come in pairs, where the ForUser variant passes a hubId as the last
 * argument, selecting the client's per-hub overload.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.hubspot.content.GameraModels.GameraItem;
import com.hubspot.content.GameraModels.GameraItemPage;
import com.hubspot.content.GameraModels.SortDirection;
import com.hubspot.content.GameraModels.SortField;

import java.io.IOException;
import java.util.List;
import java.util.Optional;

public class NamespacedGates {
  /**
   * The client and namespace are the only state; nothing is cached, so each call reaches the
   * client.
   */
  private final GameraItems client;
  private final String namespace;

  @Inject
  public NamespacedGates(GameraItems client, @Named("gamera.namespace") String namespace) {
    this.client = client;
    this.namespace = namespace;
  }

  public Optional<GameraItem> getGate(String name) throws IOException {
    // An empty Optional comes straight from the client; no fallback happens here.
    return client.getItem(namespace, name);
  }

  public Optional<GameraItem> getGateForUser(String name, int hubId) throws IOException {
    // Same lookup through getItemInPortal, with hubId as the final argument.
    return client.getItemInPortal(namespace, name, hubId);
  }

  public Optional<GameraItem> getGateByKey(String name, String key) throws IOException {
    // Looks up one keyed entry of the list called name through getListItem.
    return client.getListItem(namespace, name, key);
  }

  public Optional<GameraItem> getGateForKey(String name, String key, int hubId) throws IOException {
    return client.getListItemInPortal(namespace, name, key, hubId);
  }

  public List<String> getGateNames() throws IOException {
    // Ids of every item in the namespace; getGateNamesForUser uses the hubId overload.
    return client.listItemIds(namespace);
  }

  public List<String> getGateNamesForUser(int hubId) throws IOException {
    return client.listItemIds(namespace, hubId);
  }

  public List<GameraItem> getObjects() throws IOException {
    // Full items rather than ids, through listItems.
    return client.listItems(namespace);
  }

  public List<GameraItem> getGatesForUser(int hubId) throws IOException {
    return client.listItems(namespace, hubId);
  }

  public List<String> getGroupNames() throws IOException {
    // Names of the namespace's lists, from listLists.
    return client.listLists(namespace);
  }

  public List<String> getGroupNamesForUser(int hubId) throws IOException {
    return client.listLists(namespace, hubId);
  }

  public GameraItemPage updateGate(String gateName, SortField sortBy, SortDirection direction, int page, int perPage) throws IOException {
    // Paged query over the list gateName; page and perPage are forwarded without checks, so any
    // range rules are the client's.
    return client.queryList(namespace, gateName, sortBy, direction, page, perPage);
  }

  public GameraItemPage updateGateWithLimit(String gateName, SortField sortBy, SortDirection direction, int page, int perPage,
                                          int limit) throws IOException {
    // Same query with limit passed as the last argument.
    return client.queryList(namespace, gateName, sortBy, direction, page, perPage, limit);
  }

  public GameraItemPage updateGateRules(String gateName, SortField sortBy, SortDirection direction) throws IOException {
    // Query with sort settings but no paging arguments.
    return client.queryList(namespace, gateName, sortBy, direction);
  }

  public GameraItemPage updateGateRulesForUser(String gateName, SortField sortBy, SortDirection direction, int countFrom) throws IOException {
    // countFrom goes to the queryList overload after the sort direction.
    return client.queryList(namespace, gateName, sortBy, direction, countFrom);
  }

  public GameraItemPage updateGateForHub(String gateName, int page, int perPage) throws IOException {
    // Paged query with no sort field or direction.
    return client.queryList(namespace, gateName, page, perPage);
  }

  public GameraItemPage updateGateForHubWithLimit(String gateName, int page, int perPage, int limit) throws IOException {
    return client.queryList(namespace, gateName, page, perPage, limit);
  }

  public List<GameraItem> getGroupsForGate(String gateName) throws IOException {
    // Every item of the list through listAllItems, without paging.
    return client.listAllItems(namespace, gateName);
  }

  public List<GameraItem> getGroupsForGateAndUser(String gateName, int hubId) throws IOException {
    return client.listAllItems(namespace, gateName, hubId);
  }

  @Deprecated
  public GameraItemPage getLegacyGate(String gateName) throws IOException {
    // A single page of the list from getListPage.
    return client.getListPage(namespace, gateName);
  }

  @Deprecated
  public GameraItemPage getLegacyGateForUser(String gateName, int hubId) throws IOException {
    return client.getListPage(namespace, gateName, hubId);
  }

  public String getGateValue(String gateName, String gateValue) throws IOException {
    // Reads one value of the list through getListValue.
    return client.getListValue(namespace, gateName, gateValue);
  }

  public String getGateValueForUser(String gateName, String gateValue, int hubId) throws IOException {
    return client.getListValue(namespace, gateName, gateValue, hubId);
  }

  public void setGateValue(String gateName, String hubName, String gateValue) throws IOException {
    // hubName and gateValue go to addListItem in that order.
    client.addListItem(namespace, gateName, hubName, gateValue);
  }

  public void setGateValueForUser(String gateName, String hubName, String gateValue, int hubId) throws IOException {
    client.addListItem(namespace, gateName, hubName, gateValue, hubId);
  }

  public boolean hasGateValue(String gateName, String gateValue) throws IOException {
    // Membership test delegated to hasListItem.
    return client.hasListItem(namespace, gateName, gateValue);
  }

  public boolean hasGateValueForUser(String gateName, String gateValue, int hubId) throws IOException {
    return client.hasListItem(namespace, gateName, gateValue, hubId);
  }

  public void putGateValue(String gateName, String listName, String itemToDelete) throws IOException {
    client.deleteListItem(namespace, gateName, listName, itemToDelete);
  }

  public void putGateValueForUser(String gateName, String listName, String itemToDelete, int hubId) throws IOException {
    client.deleteListItem(namespace, gateName, listName, itemToDelete, hubId);
  }

  public int getGateCount(String gateName) throws IOException {
    // Count reported by countListItems for the list.
    return client.countListItems(namespace, gateName);
  }

  public int getGateCountForUser(String gateName, int hubId) throws IOException {
    return client.countListItems(namespace, gateName, hubId);
  }

  public void setItem(String key, String value) throws IOException {
    client.deleteItem(namespace, key, value);
  }

  public void setItemForUser(String gateName, String itemName, int hubId) throws IOException {
    client.deleteItem(namespace, gateName, itemName, hubId);
  }

  public boolean isGateEnabled(String gateName) throws IOException {
    // True when the client reports that the item exists.
    return client.itemExists(namespace, gateName);
  }

  public boolean isGateEnabledForUser(String gateName, int hubId) throws IOException {
    return client.itemExists(namespace, gateName, hubId);
  }
}
