/*
 * Pair of portal id and list id used as the grouping key when increments are merged; equality and
 * hashing come from Pair2.
 */
package com.hubspot.content;

public class PortalListKey extends Pair2<Integer, Integer> {

    public PortalListKey(int portalId, int listId) {

        super(portalId, listId);
    }

    public int getPortalId() {
        return this.getFirst();
    }

    public int getHBaseListId() {
        return this.getSecond();
    }

    public static PortalListKey of(ContactProtos.ContactProperty contactProperty) {

        return new PortalListKey(contactProperty.getPortalId(), contactProperty.getListId());
    }

}
