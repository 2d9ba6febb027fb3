package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The JSON models of the item store that GameraItems talks to: items, pages of list items, and
 * the sort options of a list query (sent as their names).
 */
public final class GameraModels {
  private GameraModels() {
  }

  /**
   * What a list query sorts by: the key of each list entry or its value.
   */
  public enum SortField {
    KEY,
    VALUE
  }

  public enum SortDirection {
    ASC,
    DESC
  }

  /**
   * One stored item: its id and key, and every other JSON property as it came.
   */
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class GameraItem {
    private String id;
    private String key;
    private final Map<String, Object> properties = new LinkedHashMap<>();

    public String getId() {
      return id;
    }

    public void setId(String id) {
      this.id = id;
    }

    public String getKey() {
      return key;
    }

    public void setKey(String key) {
      this.key = key;
    }

    @JsonAnyGetter
    public Map<String, Object> getProperties() {
      return properties;
    }

    @JsonAnySetter
    public void putProperty(String name, Object value) {
      properties.put(name, value);
    }
  }

  /**
   * One page of a list query: the items, where the page starts, and whether more follow.
   */
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class GameraItemPage {
    private List<GameraItem> items = new ArrayList<>();
    private int offset;
    private boolean hasMore;

    public List<GameraItem> getItems() {
      return items;
    }

    public void setItems(List<GameraItem> items) {
      this.items = items;
    }

    public int getOffset() {
      return offset;
    }

    public void setOffset(int offset) {
      this.offset = offset;
    }

    public boolean hasMore() {
      return hasMore;
    }

    public void setHasMore(boolean hasMore) {
      this.hasMore = hasMore;
    }

    /**
     * The number of items on this page.
     */
    @JsonIgnore
    public int getItemCount() {
      return items.size();
    }
  }
}
