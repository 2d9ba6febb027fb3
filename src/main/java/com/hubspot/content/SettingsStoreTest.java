/*
 * Abstract contract tests that run against the SettingsStore supplied by the injector, or by a
 * subclass's createStore override. Each test saves random settings under fresh keys, then checks
 * query counts, values and paging before and after save or delete. The tests expect the store to
 * start with none of these keys. setUp must run before each test so that store is set.
 */
package com.hubspot.content;

import com.hubspot.content.HubProtos.RequestMetadata;
import com.hubspot.content.SettingsProtos.Setting;
import com.hubspot.content.SettingsProtos.SettingsQuery;
import com.hubspot.content.SettingsProtos.HubSettings;

import java.util.Random;
import java.util.UUID;

import org.junit.Assert;
import org.junit.Test;

public abstract class SettingsStoreTest extends AbstractHubsTest {
    private static final Random RANDOM = new Random();
    private static final RequestMetadata DEFAULT_OPTIONS = RequestMetadata.newBuilder().build();
    protected SettingsStore store;

    /**
     * The default store comes from the test injector; a subclass can override this to test another
     * implementation.
     */
    protected SettingsStore createStore() {
        return getInjector().getInstance(SettingsStore.class);
    }

    @Override
    public void setUp() {
        // The base setup runs first, then createStore is called again for each test.
        super.setUp();
        store = createStore();
    }

    @Test
    public void testPutIncrementsCount() {
        Setting setting = newRandomSetting();
        // A random id and key mean nothing matches yet, so the count is 0 before saving and
        // exactly 1 after.
        Assert.assertEquals(0L, store.query(SettingsQuery.newBuilder().setId(setting.getId()).setKey(setting.getKey()).build()).getCount());
        assertSettingsMatch(store.save(setting, DEFAULT_OPTIONS), setting);
        Assert.assertEquals(1L, store.query(SettingsQuery.newBuilder().setId(setting.getId()).setKey(setting.getKey()).build()).getCount());
    }

    @Test
    public void testUpdateValue() {
        Setting setting = store.save(newRandomSetting(), DEFAULT_OPTIONS);
        Setting updatedSetting = setting.toBuilder().setValue(uniqueKey()).build();
        // Only the original value is stored so far, so the query still reports it until the
        // updated copy is saved.
        Assert.assertEquals(1L, store.query(SettingsQuery.newBuilder().setId(updatedSetting.getId()).setKey(updatedSetting.getKey()).build()).getCount());
        Assert.assertEquals(setting.getValue(), store.query(SettingsQuery.newBuilder().setId(updatedSetting.getId()).setKey(updatedSetting.getKey()).build()).getSetting(0).getValue());
        // Saving with the same id and key replaces the entry rather than adding a second one,
        // which the count of 1 afterwards checks.
        assertSettingsMatch(store.save(updatedSetting, DEFAULT_OPTIONS), updatedSetting);
        Assert.assertEquals(1L, store.query(SettingsQuery.newBuilder().setId(updatedSetting.getId()).setKey(updatedSetting.getKey()).build()).getCount());
        Assert.assertEquals(updatedSetting.getValue(), store.query(SettingsQuery.newBuilder().setId(updatedSetting.getId()).setKey(updatedSetting.getKey()).build()).getSetting(0).getValue());
    }

    @Test
    public void testDeleteRemovesEntry() {
        Setting setting = store.save(newRandomSetting(), DEFAULT_OPTIONS);
        Assert.assertEquals(1L, store.query(SettingsQuery.newBuilder().setId(setting.getId()).setKey(setting.getKey()).build()).getCount());
        store.delete(setting.getId(), setting.getKey(), DEFAULT_OPTIONS);
        Assert.assertEquals(0L, store.query(SettingsQuery.newBuilder().setId(setting.getId()).setKey(setting.getKey()).build()).getCount());
    }


    @Test
    public void testLookupByIdOnly() {
        Setting setting = newRandomSetting();
        // An id-only query must find the saved setting even though no key is given.
        Assert.assertEquals(0L, store.query(SettingsQuery.newBuilder().setId(setting.getId()).build()).getCount());
        store.save(setting, DEFAULT_OPTIONS);
        Assert.assertEquals(1L, store.query(SettingsQuery.newBuilder().setId(setting.getId()).build()).getCount());
    }

    @Test
    public void testLookupByKeyOnly() {
        Setting setting = newRandomSetting();
        // A key-only query must find the saved setting; the random key is unique, so exactly one
        // row matches.
        Assert.assertEquals(0L, store.query(SettingsQuery.newBuilder().setKey(setting.getKey()).build()).getCount());
        store.save(setting, DEFAULT_OPTIONS);
        Assert.assertEquals(1L, store.query(SettingsQuery.newBuilder().setKey(setting.getKey()).build()).getCount());
    }

    @Test
    public void testListWithLimit() {
        String prefix = uniqueKey();

        store.save(newRandomSetting().toBuilder().setKey(prefix + "1").build(), DEFAULT_OPTIONS);
        store.save(newRandomSetting().toBuilder().setKey(prefix + "2").build(), DEFAULT_OPTIONS);

        // Both saved keys start with the fresh prefix, so this prefix query matches exactly two
        // settings.
        SettingsQuery q = SettingsQuery.newBuilder()
                .setPrefix(prefix)
                .setLength(1)
                .build();
        HubSettings r = store.query(q);

        Assert.assertTrue(r.hasCount());
        // With length 1, only one of the two matches is returned and hasMore is set; with length
        // 2, both fit and hasMore is cleared.
        Assert.assertTrue(r.hasMore());
        Assert.assertEquals(1L, r.getCount());

        r = store.query(q.toBuilder().setLength(2).build());

        Assert.assertTrue(r.hasCount());
        Assert.assertFalse(r.hasMore());
        Assert.assertEquals(2L, r.getCount());
    }

    /**
     * Generate a Setting with random fields
     */
    protected Setting newRandomSetting() {
        // Math.pow(2, 30) is 1073741824, and nextInt adds 0 to 1073741823, so ids run from
        // 1073741824 to 2147483647 (Integer.MAX_VALUE). This never overflows int and keeps clear
        // of small ids.
        int id = (int) (Math.pow(2, 30) + RANDOM.nextInt((int) Math.pow(2, 30)));
        return Setting.newBuilder()
                .setId(id)
                .setKey(uniqueKey())
                .setValue(uniqueKey())
                .setEnabled(RANDOM.nextBoolean())
                .build();
    }

    private String uniqueKey() {
        // Keeps the first 17 characters of a random UUID string, which are 15 hex digits and two
        // hyphens, after a fixed prefix shared by every test key and value.
        return "unittest-delete-me-" + UUID.randomUUID().toString().substring(0, 17);
    }

    private void assertSettingsMatch(Setting actual, Setting expected) {
        Assert.assertEquals(expected.getId(), actual.getId());
        // The returned setting must have a value exactly when the expected one had both an id and
        // a value.
        Assert.assertEquals(expected.hasId() && expected.hasValue(), actual.hasValue());
        Assert.assertEquals(expected.getKey(), actual.getKey());
        Assert.assertEquals(expected.getValue(), actual.getValue());
    }
}
