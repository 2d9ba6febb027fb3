/*
 * Abstract JUnit suite that checks any GateManager implementation resolved from the injector a
 * subclass provides. Each test builds a gate whose name is unique for the run, changes it through
 * one manager call, asserts on the returned Gate, and then reads it back through findGate to
 * confirm the stored record agrees. Id and name lists are compared as sets throughout, so list
 * order is never checked. Before each test, applyProperties loads the configured resource into
 * system properties and only then fetches the manager.
 */
package com.hubspot.content;

import static com.google.common.collect.Sets.newHashSet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.hubspot.content.GateModels.Gate;
import com.hubspot.content.GateModels.Group;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Random;
import java.util.UUID;

import org.junit.Test;

public abstract class GateManagerTestBase extends InjectedTestBase {
    /**
     * Assigned in applyProperties before every test; null until then.
     */
    protected GateManager gateManager;

    /**
     * Unseeded, so the ids used differ from run to run.
     */
    private Random random = new Random();

    /**
     * Overridable hook; by default it resolves the manager from the injector, which the base class
     * caches in a static field per test class.
     */
    protected GateManager getGateManager() {
        return getInjector().getInstance(GateManager.class);
    }

    @Override
    public void applyProperties() {
        // Calling super first puts the resource properties into System properties before the
        // manager is built; reversing the order could construct it without its configuration.
        super.applyProperties();
        gateManager = getGateManager();
    }

    @Test
    public void testCreateAndFetchGate() {
        final String gateName = newGateName();
        final String user = newUserName();

        // The name is fresh, so the store must not already hold it.
        assertFalse(gateManager.findGate(gateName).isPresent());
        final Gate createdGate = gateManager.createGate(gateName, user);

        // Should have provided values for the stuff we passed in!
        assertEquals(gateName, createdGate.getName());
        // On creation, both the creator and the updater are recorded as the given user.
        assertEquals(user, createdGate.getCreatedBy());
        assertEquals(user, createdGate.getUpdatedBy());

        // Should be able to fetch it back out!
        assertEquals(Optional.of(createdGate), gateManager.findGate(gateName));
    }

    @Test
    public void testRemoveGate() {
        final String gateName = newGateName();
        final Gate createdGate = gateManager.createGate(gateName, newUserName());

        // Should be able to fetch it back out!
        assertEquals(Optional.of(createdGate), gateManager.findGate(gateName));

        // Remove it!
        final Gate removedGate = gateManager.removeGate(gateName);
        // removeGate returns the gate as it was stored just before removal.
        assertEquals(createdGate, removedGate);

        // Shouldn't be able to get it back out anymore!
        assertFalse(gateManager.findGate(gateName).isPresent());
    }

    @Test
    public void testUpdateGate() {
        final String gateName = newGateName();
        final Gate originalGate = gateManager.createGate(gateName, newUserName());
        assertEquals(Optional.of(originalGate), gateManager.findGate(gateName));

        // Change the updater and enable the gate
        final Gate firstUpdatedGate =
                originalGate.toBuilder().setUpdatedBy(newUserName())
                        .setEnabled(true)
                        .build();
        // The argument also carries a new createdBy, owner, deleted flag and id, yet the result
        // must equal firstUpdatedGate. So updateGate must apply updatedBy and enabled while
        // keeping the stored values of those four fields.
        final Gate firstUpdateResult = gateManager.updateGate(firstUpdatedGate.toBuilder().
                setCreatedBy(newUserName()).
                setOwner(newUserName()).
                setDeleted(true).
                setId(randomId()).
                build());
        // updateGate returns the new gate
        assertEquals(firstUpdatedGate, firstUpdateResult);
        // ... and the same record!
        assertEquals(Optional.of(firstUpdatedGate), gateManager.findGate(gateName));

        // Change the updater and disable the gate
        final Gate secondUpdatedGate =
                firstUpdatedGate.toBuilder().setUpdatedBy(newUserName())
                        .setEnabled(false)
                        .build();
        final Gate secondUpdateResult = gateManager.updateGate(secondUpdatedGate.toBuilder().
                setCreatedBy(newUserName()).
                setOwner(newUserName()).
                setDeleted(true).
                setId(randomId()).
                build());
        // updateGate returns the new gate
        assertEquals(secondUpdatedGate, secondUpdateResult);
        // ... and the same record!
        assertEquals(Optional.of(secondUpdatedGate), gateManager.findGate(gateName));
    }

    @Test
    public void testUpdateUnchanged() {
        String gateName = newGateName();
        Gate originalGate = gateManager.createGate(gateName, newUserName());

        // Passing back an unchanged gate must return an equal gate and leave the stored record
        // equal too.
        assertEquals(originalGate, gateManager.updateGate(originalGate));
        assertEquals(Optional.of(originalGate), gateManager.findGate(gateName));
    }

    @Test
    public void testAddGroupIds() {
        final Gate originalGate = gateManager.createGate(newGateName(), newUserName());
        final int groupId = randomId();

        // A new gate starts with an empty hub id list.
        assertEquals(Sets.newHashSet(), newHashSet(originalGate.getHubIdsList()));
        final Gate updatedGate = gateManager.addGroupIds(originalGate.getName(),
                Lists.newArrayList(groupId), newUserName());
        assertEquals(newHashSet(groupId), newHashSet(updatedGate.getHubIdsList()));
        // Can still retrieve ok?
        assertTrue(gateManager.findGate(updatedGate.getName()).isPresent());
    }

    @Test
    public void testAddGroupIdsFromList() {
        final Gate originalGate = gateManager.createGate(newGateName(), newUserName());
        // Three draws from 0 to 999999 can repeat, and the set comparison below still holds when
        // they do.
        final List<Integer> groupIds = Lists.newArrayList(randomId(), randomId(), randomId());

        assertEquals(Sets.newHashSet(), Sets.newHashSet(originalGate.getHubIdsList()));
        final Gate updatedGate = gateManager.addGroupIds(originalGate.getName(),
                groupIds, newUserName());
        assertEquals(Sets.newHashSet(groupIds), Sets.newHashSet(updatedGate.getHubIdsList()));
        // Can still retrieve ok?
        assertTrue(gateManager.findGate(updatedGate.getName()).isPresent());
    }

    @Test
    public void testAddEmptyGroup() {
        final Gate originalGate = gateManager.createGate(newGateName(), newUserName());
        // Adding an empty list must leave the ids empty and the gate still findable.
        final List<Integer> groupIds = Lists.newArrayList();

        assertEquals(Sets.newHashSet(), Sets.newHashSet(originalGate.getHubIdsList()));
        final Gate updatedGate = gateManager.addGroupIds(originalGate.getName(),
                groupIds, newUserName());
        assertEquals(Sets.newHashSet(groupIds), Sets.newHashSet(updatedGate.getHubIdsList()));
        // Can still retrieve ok?
        assertTrue(gateManager.findGate(updatedGate.getName()).isPresent());
    }

    @Test
    public void testAddGroupIdsTwice() {
        final Gate originalGate = gateManager.createGate(newGateName(), newUserName());
        final int groupId = randomId();

        assertEquals(Sets.newHashSet(), Sets.newHashSet(originalGate.getHubIdsList()));
        final Gate updatedGate = gateManager.addGroupIds(originalGate.getName(),
                Lists.newArrayList(groupId), newUserName());
        assertEquals(newHashSet(groupId), newHashSet(updatedGate.getHubIdsList()));
        // Can still retrieve ok?
        assertTrue(gateManager.findGate(updatedGate.getName()).isPresent());

        // Re-adding an id that is already present must still yield exactly the set holding
        // groupId.
        final Gate updatedGateAgain = gateManager.addGroupIds(updatedGate.getName(),
                Lists.newArrayList(groupId), newUserName());
        assertEquals(newHashSet(groupId), newHashSet(updatedGateAgain.getHubIdsList()));

        // Can still retrieve ok?
        assertTrue(gateManager.findGate(updatedGateAgain.getName()).isPresent());
    }

    @Test
    public void testRemoveGroupIds() {
        final Gate originalGate = gateManager.createGate(newGateName(), newUserName());
        final int groupId = randomId();

        final Gate updatedGate = gateManager.addGroupIds(originalGate.getName(),
                Lists.newArrayList(groupId), newUserName());
        // Has been added, ok?
        assertEquals(newHashSet(groupId), newHashSet(updatedGate.getHubIdsList()));

        final Gate updatedAgainGate = gateManager.removeGroupIds(updatedGate.getName(),
                Lists.newArrayList(groupId), newUserName());
        // Removing the only id must leave the hub id set empty.
        assertEquals(Sets.newHashSet(), Sets.newHashSet(updatedAgainGate.getHubIdsList()));

        // Can still retrieve ok?
        assertTrue(gateManager.findGate(updatedAgainGate.getName()).isPresent());
    }

    @Test
    public void testRemoveGroupIdsFromList() {
        final Gate originalGate = gateManager.createGate(newGateName(), newUserName());
        final List<Integer> groupIds = Lists.newArrayList(randomId(), randomId(), randomId());

        final Gate updatedGate = gateManager.addGroupIds(originalGate.getName(),
                groupIds, newUserName());
        // Has been added, ok?
        assertEquals(Sets.newHashSet(groupIds), Sets.newHashSet(updatedGate.getHubIdsList()));

        final Gate updatedAgainGate = gateManager.removeGroupIds(updatedGate.getName(),
                groupIds, newUserName());
        // Removing the same list that was added must empty the set again.
        assertEquals(Sets.newHashSet(), Sets.newHashSet(updatedAgainGate.getHubIdsList()));

        // Can still retrieve ok?
        assertTrue(gateManager.findGate(updatedAgainGate.getName()).isPresent());
    }

    @Test
    public void testSetThreshold() {
        final Gate originalGate = gateManager.createGate(newGateName(), newUserName());
        // The value lies in 0..999999 and may be 0; it is stored and read back as given.
        final int threshold = randomId();

        // A newly created gate has no threshold value.
        assertFalse(originalGate.hasThresholdValue());
        // The one-argument Threshold is not reversed, so getReversedThreshold must be false.
        final Gate updatedGate = gateManager.setThreshold(originalGate.getName(), new Threshold(threshold), newUserName());
        assertTrue(updatedGate.hasThresholdValue());
        assertEquals(threshold, updatedGate.getThresholdValue());
        assertFalse(updatedGate.getReversedThreshold());

        // Can still retrieve ok?
        assertTrue(gateManager.findGate(updatedGate.getName()).isPresent());
    }

    @Test
    public void testSetThresholdNotReversed() {
        final Gate originalGate = gateManager.createGate(newGateName(), newUserName());
        final int threshold = randomId();

        assertFalse(originalGate.hasThresholdValue());
        // An explicit false must give the same result as the one-argument constructor.
        final Gate updatedGate = gateManager.setThreshold(originalGate.getName(), new Threshold(threshold, false), newUserName());
        assertTrue(updatedGate.hasThresholdValue());
        assertEquals(threshold, updatedGate.getThresholdValue());
        assertFalse(updatedGate.getReversedThreshold());

        // Can still retrieve ok?
        assertTrue(gateManager.findGate(updatedGate.getName()).isPresent());
    }

    @Test
    public void testSetThresholdReversed() {
        final Gate originalGate = gateManager.createGate(newGateName(), newUserName());
        final int threshold = randomId();

        assertFalse(originalGate.hasThresholdValue());
        // A reversed Threshold must come back with getReversedThreshold true and the same value.
        final Gate updatedGate = gateManager.setThreshold(originalGate.getName(), new Threshold(threshold, true), newUserName());
        assertTrue(updatedGate.hasThresholdValue());
        assertEquals(threshold, updatedGate.getThresholdValue());
        assertTrue(updatedGate.getReversedThreshold());

        // Can still retrieve ok?
        assertTrue(gateManager.findGate(updatedGate.getName()).isPresent());
    }

    @Test
    public void testClearThreshold() {
        final Gate originalGate = gateManager.createGate(newGateName(), newUserName());
        final int threshold = randomId();

        // A threshold is set first so that clearing has something to remove.
        final Gate updatedGate = gateManager.setThreshold(originalGate.getName(), new Threshold(threshold), newUserName());
        assertTrue(updatedGate.hasThresholdValue());
        assertEquals(threshold, updatedGate.getThresholdValue());

        // clearThreshold must leave hasThresholdValue false and the gate still findable.
        final Gate updatedAgainGate = gateManager.clearThreshold(updatedGate.getName(), newUserName());
        assertFalse(updatedAgainGate.hasThresholdValue());

        // Can still retrieve ok?
        assertTrue(gateManager.findGate(updatedAgainGate.getName()).isPresent());
    }

    @Test
    public void testAddNames() {
        final Gate originalGate = gateManager.createGate(newGateName(), newUserName());
        final String name = newGroupName();
        final int groupId = randomId();
        // The group must exist before its name can be attached to a gate.
        gateManager.createGroup(name, Lists.newArrayList(groupId));

        assertEquals(Sets.newHashSet(), Sets.newHashSet(originalGate.getGroupIdsList()));
        final Gate updatedGate = gateManager.addNames(originalGate.getName(),
                Lists.newArrayList(name), newUserName());
        // The group name is expected in the gate's group id list, not in its hub id list.
        assertEquals(Sets.newHashSet(name), Sets.newHashSet(updatedGate.getGroupIdsList()));
        // Can still retrieve ok?
        assertTrue(gateManager.findGate(updatedGate.getName()).isPresent());
        // The tagged group is still intact?
        assertTrue(gateManager.findGroup(name).get().equals(Group.newBuilder().
                setName(name).
                addHubIds(groupId).
                build()
        ));
    }

    @Test
    public void testAddNamesAndGroups() {
        final Gate originalGate = gateManager.createGate(newGateName(), newUserName());
        final String name = newGroupName();
        final List<Integer> groupIds = Lists.newArrayList(randomId(), randomId(), randomId());
        // Same as testAddNames, but the group holds three ids.
        gateManager.createGroup(name, groupIds);

        assertEquals(Sets.newHashSet(), Sets.newHashSet(originalGate.getGroupIdsList()));
        final Gate updatedGate = gateManager.addNames(originalGate.getName(),
                Lists.newArrayList(name), newUserName());
        assertEquals(Sets.newHashSet(name), Sets.newHashSet(updatedGate.getGroupIdsList()));
        // Can still retrieve ok?
        assertTrue(gateManager.findGate(updatedGate.getName()).isPresent());
        // The tagged group is still intact?
        assertEquals(Sets.newHashSet(groupIds), new HashSet<>(gateManager.findGroup(name).get().getHubIdsList()));
    }

    @Test
    public void testRemoveNames() {
        final Gate originalGate = gateManager.createGate(newGateName(), newUserName());
        final String name = newGroupName();
        final int groupId = randomId();
        gateManager.createGroup(name, Lists.newArrayList(groupId));

        final Gate updatedGate = gateManager.addNames(originalGate.getName(),
                Lists.newArrayList(name), newUserName());
        // Has been added, ok?
        assertEquals(Sets.newHashSet(name), Sets.newHashSet(updatedGate.getGroupIdsList()));


        final Gate updatedAgainGate = gateManager.removeNames(updatedGate.getName(),
                Lists.newArrayList(name), newUserName());
        // Removing the name must empty the gate's group id list.
        assertEquals(Sets.newHashSet(), Sets.newHashSet(updatedAgainGate.getGroupIdsList()));

        // Can still retrieve ok?
        assertTrue(gateManager.findGate(updatedAgainGate.getName()).isPresent());
        // The tagged group is still intact?
        assertTrue(gateManager.findGroup(name).get().equals(
                Group.newBuilder().
                        setName(name).
                        addHubIds(groupId).
                        build()
        ));
    }

    @Test
    public void testRemoveNamesAndIds() {
        final Gate originalGate = gateManager.createGate(newGateName(), newUserName());
        final String name = newGroupName();
        final List<Integer> groupIds = Lists.newArrayList(randomId(), randomId(), randomId());
        // Three-id version of testRemoveNames.
        gateManager.createGroup(name, groupIds);

        final Gate updatedGate = gateManager.addNames(originalGate.getName(),
                Lists.newArrayList(name), newUserName());
        // Has been added, ok?
        assertEquals(Sets.newHashSet(name), Sets.newHashSet(updatedGate.getGroupIdsList()));

        final Gate updatedAgainGate = gateManager.removeNames(updatedGate.getName(),
                Lists.newArrayList(name), newUserName());
        assertEquals(Sets.newHashSet(), Sets.newHashSet(updatedAgainGate.getGroupIdsList()));

        // Can still retrieve ok?
        assertTrue(gateManager.findGate(updatedAgainGate.getName()).isPresent());
        // The tagged group is still intact?
        assertEquals(Sets.newHashSet(groupIds), new HashSet<>(gateManager.findGroup(name).get().getHubIdsList()));
    }

    @Test
    public void testActivate() {
        final Gate originalGate = gateManager.createGate(newGateName(), newUserName());
        // A new gate must not be both enabled and ungated; either flag alone may still be true.
        assertFalse(originalGate.getEnabled() && originalGate.getUngated());

        final Gate updatedGate = gateManager.activate(originalGate.getName(), newUserName());
        // activate must set both enabled and ungated.
        assertTrue(updatedGate.getEnabled() && updatedGate.getUngated());

        // Can still retrieve ok?
        assertTrue(gateManager.findGate(updatedGate.getName()).isPresent());
    }

    @Test
    public void testDeactivate() {
        final Gate originalGate = gateManager.createGate(newGateName(), newUserName());

        final Gate preDeactivate = gateManager.activate(originalGate.getName(), newUserName());
        assertTrue(preDeactivate.getEnabled() && preDeactivate.getUngated());

        final Gate postDeactivate = gateManager.deactivate(preDeactivate.getName(), newUserName());
        // It is enough for deactivate to clear at least one of the two flags for this check to
        // pass.
        assertFalse(postDeactivate.getEnabled() && postDeactivate.getUngated());

        // Can still retrieve ok?
        assertTrue(gateManager.findGate(postDeactivate.getName()).isPresent());
    }

    /**
     * This test makes no assertions: it passes as long as getSummary does not throw while at least
     * two gates exist.
     */
    @Test
    public void testGetSummary() {
        // Add two gates
        gateManager.createGate(newGateName(), newUserName());
        gateManager.createGate(newGateName(), newUserName());

        // Get the summary
        gateManager.getSummary();
    }

    protected String newUserName() {
        // A UUID string is 36 characters long, so substring(28) keeps its last 8. With a uid of
        // "ab12", the result is "unittest-deleteme-ab12" followed by 8 random characters.
        return String.format("unittest-deleteme-%s%s", getUid(), UUID.randomUUID().toString().substring(28));
    }

    protected String newGateName() {
        // Same format as user names, so gate and user strings differ only in their random suffix.
        return String.format("unittest-deleteme-%s%s", getUid(), UUID.randomUUID().toString().substring(28));
    }

    protected String newGroupName() {
        // Uses a shorter prefix, and substring(32) keeps only the last 4 UUID characters, so these
        // names are shorter than gate and user names.
        return String.format("ut-delme-%s%s", getUid(), UUID.randomUUID().toString().substring(32));
    }

    protected int randomId() {
        // Returns a value from 0 to 999999 inclusive.
        return random.nextInt(1000000);
    }
}
