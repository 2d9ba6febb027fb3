/*
 * Carries one page of ContactList results as JSON, with an offset and a has-more flag. toProtoList
 * converts the page's items into ContactProperty protos.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.hubspot.content.ContactProtos.ContactProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ContactListPage {

    private Integer offset;
    private Boolean hasMore;
    private List<ContactList> items;

    public ContactListPage() {
        // Items default to an empty immutable list so toProtoList works before setItems; offset
        // and hasMore stay null and are left out of the JSON under NON_NULL.
        this(null, null, ImmutableList.<ContactList>of());
    }

    public ContactListPage(Integer offset, Boolean hasMore, List<ContactList> items) {
        this.offset = offset;
        this.hasMore = hasMore;
        this.items = items;
    }

    public Integer getOffset() {
        return offset;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    /**
     * Serialized as "has-more" rather than the bean name "hasMore".
     */
    @JsonProperty("has-more")
    public Boolean getHasMore() {
        return hasMore;
    }

    public void setHasMore(Boolean hasMore) {
        this.hasMore = hasMore;
    }

    public List<ContactList> getItems() {
        return items;
    }

    public void setItems(List<ContactList> items) {
        this.items = items;
    }

    public List<ContactProperty> toProtoList() {
        // Lazy view: each element read calls build() on the matching ContactList, so later edits
        // to an item show up in the result.
        return Lists.transform(items, ContactList.TO_PROTO);
    }
}
