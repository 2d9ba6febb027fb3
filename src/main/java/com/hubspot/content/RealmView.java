/*
 * Wraps a realm message to expose its id, name and optional parent id, and converts a list of
 * realms into a list of views.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;

import java.util.List;

public class RealmView {
    private final Contact3.Realm realm;

    public RealmView(Contact3.Realm realm) {
        this.realm = realm;
    }

    public Contact3.Realm getRealm() {
        return realm;
    }

    public int getId() {
        return realm.getId();
    }

    public String getName() {
        return realm.getName();
    }

    public Optional<Integer> getOptionalParentId() {
        // hasParentId separates an unset parent from a set one, so an unset field yields absent
        // instead of the field's default value.
        return realm.hasParentId() ?
                Optional.of(realm.getParentId()) :
                Optional.<Integer>absent();
    }

    public static List<RealmView> wrapRealms(List<Contact3.Realm> realms) {
        List<RealmView> realmViewList = Lists.newArrayList();
        for (Contact3.Realm realm : realms) {
            realmViewList.add(new RealmView(realm));
        }
        return realmViewList;
    }
}
