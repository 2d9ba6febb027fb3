/*
 * Keeps realms in memory as a role store. save either reactivates a realm that matches or creates
 * a new one with an id and a timestamp. delete only marks a realm inactive, and both fetch methods
 * filter every stored realm before paginating the matches. Because proto messages are immutable,
 * each change removes the old message from the set and adds a rebuilt copy.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Set;

public class RealmRegistry implements RoleStore2 {
	private static final Paginator realmListSearcher = new OffsetLengthPager(Contact3.RealmFilter.newBuilder(), Contact3.RealmListResult.newBuilder());
	private static final Paginator realmIdSearcher = new OffsetLengthPager(Contact3.RealmFilter.newBuilder(), Contact3.IdList.newBuilder());

	private final Set<Contact3.Realm> realms = Sets.newHashSet();

	/**
	 * New realms get ids starting at 1, and the counter rises once per created realm; delete keeps
	 * its realm, so an id is never handed out twice.
	 */
	private int nextId = 1;

	@Override
	public Contact3.Realm save(Contact3.Realm realm) {
		// A match is found by id first, and otherwise by hub id or name. When one is found, only
		// its active flag changes, and the other fields of the incoming realm are dropped.
		Optional<Contact3.Realm> existing = findExisting(realm);
		Contact3.Realm saved;
		if (existing.isPresent()) {
			// The old message must be removed first, because the rebuilt copy differs from it and
			// the hash set would otherwise hold both.
			realms.remove(existing.get());
			saved = existing.get().toBuilder().setActive(true).build();
		} else {
			Contact3.Realm.Builder realmBuilder = realm.toBuilder().setCreatedAt(System.currentTimeMillis()).setActive(true).setId(nextId++);
			// we want to ensure that realm.name follows a specific (subset of) format
			if (realm.hasHubId()) {
				String name = AppNames.appName(realm.getHubId());
				// A caller-supplied name must equal AppNames.appName of the hub id, or the save
				// fails; an absent name is filled in with that value.
				if (realm.hasName() && !name.equals(realm.getName())) {
					throw new RuntimeException("You're trying to create/activate a hub-realm with a non-standard/disallowed name!  It's probably easiest to just not specify a nam and let us take care of it for you.");
				}
				realmBuilder.setName(name);
			}
			saved = realmBuilder.build();
		}
		realms.add(saved);
		return saved;
	}

	@Override
	public void delete(int realmId) {
		// An unknown id throws instead of being ignored.
		Optional<Contact3.Realm> existing = findRealmById(realmId);
		if (!existing.isPresent()) {
			throw new RuntimeException("not found!");
		}
		// the realm is kept but marked inactive
		realms.remove(existing.get());
		realms.add(existing.get().toBuilder().setActive(false).build());
	}

	private boolean matchesFilter(Contact3.RealmFilter filter, Contact3.Realm realm) {
		if (filter.hasStatus() && realm.getStatus() != filter.getStatus()) {
			return false;
		}
		// A true flag drops realms that have a hub id, and a false flag drops realms without one,
		// so false keeps hub realms only.
		if (filter.hasExcludeHubRealms() && realm.hasHubId() == filter.getExcludeHubRealms()) {
			return false;
		}
		// Names match as substrings, so the filter "ab" keeps a realm named "lab".
		if (filter.hasName() && (!realm.hasName() || realm.getName().indexOf(filter.getName()) < 0)) {
			return false;
		}
		// An empty hub id or realm id list puts no limit on the result.
		if (filter.getHubIdCount() > 0 && !Sets.newHashSet(filter.getHubIdList()).contains(realm.getHubId())) {
			return false;
		}
		if (filter.getRealmIdCount() > 0 && !Sets.newHashSet(filter.getRealmIdList()).contains(realm.getId())) {
			return false;
		}
		return true;
	}

	@Override
	public Contact3.RealmListResult fetch(Contact3.RealmFilter filter) {
		Contact3.RealmListResult.Builder builder = Contact3.RealmListResult.newBuilder().setFilter(filter);

		List<Contact3.Realm> matching = Lists.newArrayList();
		for (Contact3.Realm realm : realms) {
			if (matchesFilter(filter, realm)) {
				matching.add(realm);
			}
		}
		// Matches are gathered in hash set order, which has no fixed sequence, and the slice that
		// paginate returns becomes the result.
		return builder.addAllRealms(realmListSearcher.paginate(builder, filter, matching)).build();
	}

	@Override
	public Contact3.IdList fetchFirst(Contact3.RealmFilter filter) {
		Contact3.IdList.Builder builder = Contact3.IdList.newBuilder().setFilter(filter);

		List<Integer> matching = Lists.newArrayList();
		for (Contact3.Realm realm : realms) {
			if (matchesFilter(filter, realm)) {
				matching.add(realm.getId());
			}
		}
		// Matches are gathered as ids in hash set order, and the slice that paginate returns
		// becomes the result.
		return builder.addAllIds(realmIdSearcher.paginate(builder, filter, matching)).build();
	}

	private Optional<Contact3.Realm> findRealmById(int realmId) {
		for (Contact3.Realm r : realms) {
			if (r.hasId() && r.getId() == realmId) {
				return Optional.of(r);
			}
		}
		return Optional.absent();
	}

	private Optional<Contact3.Realm> findExisting(Contact3.Realm realm) {
		if (realm.hasId()) {
			return findRealmById(realm.getId());
		} else {
			for (Contact3.Realm found : realms) {
				// Without an id, the first realm in set order that shares the hub id or the name
				// is returned.
				if (realm.hasHubId() && realm.getHubId() == found.getHubId()) {
					return Optional.of(found);
				} else if (realm.hasName() && realm.getName().equals(found.getName())) {
					return Optional.of(found);
				}
			}
		}
		return Optional.absent();
	}
}
