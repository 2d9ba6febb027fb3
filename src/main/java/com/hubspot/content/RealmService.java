/*
 * Looks up, saves and deletes realms through a RoleStore2 and wraps results as RealmView. It also
 * keeps the host realm, found by a fixed name, and the staff realm, found by a configured hub id,
 * in static fields filled on first use, so one lookup serves every instance and the cached realms
 * do not follow later changes.
 */
package com.hubspot.content;

import com.google.common.base.Optional;

import java.util.List;

import javax.inject.Inject;

public class RealmService {
    private static final String staffIdKey = "hubspotters.hub.id";
    private static final String salesDemoIdKey = "sales-demo.hub.id";
    private static final String hostRealmName = "Global HubSpot App Realm";

    private final RoleStore2 hubService;
    /**
     * Static, so shared by all instances whichever store each was built with; stays null until a
     * lookup returns exactly one match.
     */
    private static RealmView hostRealm;
    private static RealmView staffRealm;

    private final Value2<Integer> staffIdSetting;
    private final Value2<Integer> salesDemoIdSetting;

    @Inject
    public RealmService(RoleStore2 hubService, ConfigSource configSource) {
        this.hubService = hubService;
        // 0 is the fallback passed to getIntValue for both hub id settings.
        staffIdSetting = configSource.getIntValue(staffIdKey, 0);
        salesDemoIdSetting = configSource.getIntValue(salesDemoIdKey, 0);
    }

    public List<RealmView> queryRealms(Contact3.RealmFilter realmFilter) {
        return RealmView.wrapRealms(hubService.fetch(realmFilter).getRealmsList());
    }

    public List<Integer> queryRealmIds(Contact3.RealmFilter realmFilter) {
        return hubService.fetchFirst(realmFilter).getIdsList();
    }

    public Optional<RealmView> findRealmById(int id) {
        List<RealmView> realm = queryRealms(Contact3.RealmFilter.newBuilder()
                .addRealmId(id)
                .build());

        // The filter holds a single realm id, so only the first result is used and an empty list
        // yields absent.
        if (realm.size() == 0) {
            return Optional.absent();
        }
        return Optional.of(realm.get(0));
    }

    public Optional<RealmView> findRealmByHubId(int id) {
        List<RealmView> hubRealm = queryRealms(Contact3.RealmFilter.newBuilder()
                .addHubId(id)
                .build());

        if (hubRealm.size() == 0) {
            return Optional.absent();
        }
        return Optional.of(hubRealm.get(0));
    }

    public Contact3.Realm executeRealmQuery(Contact3.Realm realmQuery) {
        return hubService.save(realmQuery);
    }

    public void removeRealm(int id) {
        hubService.delete(id);
    }

    // Looked up once by name and then cached for all instances.
    public RealmView getHostRealm() {
        // Checked outside and again inside the lock so that only the first callers run the query;
        // if it does not return exactly one realm the exception leaves hostRealm null, and the
        // next call queries again.
        if (hostRealm == null) {
            synchronized (this) {
                if (hostRealm == null) {
                    List<RealmView> results = queryRealms(Contact3.RealmFilter.newBuilder()
                            .setName(hostRealmName)
                            .setIncludeInternal(true)
                            .build());
                    if (results.size() != 1) {
                        throw new RuntimeException("Host Realm disappeared!?  Did it get renamed!?  We're relying on the name to get realmId to allow host logins!");
                    }
                    hostRealm = results.get(0);
                }
            }
        }
        return hostRealm;
    }

    public RealmView getStaffRealm() {
        if (staffRealm == null) {
            synchronized (this) {
                if (staffRealm == null) {
                    // The staff realm is matched by the hub id from the setting, including
                    // internal realms, and must likewise yield exactly one result.
                    List<RealmView> staffResults = queryRealms(Contact3.RealmFilter.newBuilder()
                            .addHubId(staffIdSetting.get())
                            .setIncludeInternal(true)
                            .build());
                    if (staffResults.size() != 1) {
                        throw new RuntimeException("Staff Realm disappeared!?  Did the id get deleted!?  We're relying on the name to get realmId to allow host logins!");
                    }

                    staffRealm = staffResults.get(0);
                }
            }
        }

        return staffRealm;
    }

    /**
     * Returns the configured hub id setting, read on each call, not an id taken from the cached
     * staff realm.
     */
    public int getStaffRealmId() {
        return staffIdSetting.get();
    }

    public int getSalesDemoRealmId() {
        return salesDemoIdSetting.get();
    }
}
