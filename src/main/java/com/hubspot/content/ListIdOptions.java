/*
 * Gathers integer list ids, including ones read from a JSON "listId" property, into a set exposed
 * through the shared options interface.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.google.common.collect.Sets;

import java.util.Set;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ListIdOptions implements HasOptions<Integer> {

    Set<Integer> listIds = Sets.newHashSet();

    @JsonSetter("listId")
    public void addListId(Integer listId) {
        // Null ids are skipped; repeats collapse in the set.
        if (listId != null) {
            listIds.add(listId);
        }
    }

    public Set<Integer> getListIds() {
        return this.listIds;
    }

    public void setListIds(Set<Integer> listIds) {
        // Later addListId calls add to the set given here.
        this.listIds = listIds;
    }

    @Override
    @JsonIgnore
    public Set<Integer> getOptions() {
        return this.listIds;
    }
}
