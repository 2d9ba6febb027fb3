/*
 * Contract for storing and changing gates and named groups. Gate mutators take a gate name and
 * usually a user, and return the resulting Gate. Finders return Optional or collections. Summary,
 * refresh and generation calls report or reload the stored state as a whole. Callers work through
 * gate names throughout, so a gate must first be created by name before the name-based mutators
 * are used on it.
 */
package com.hubspot.content;

import com.hubspot.content.GateModels.Gate;
import com.hubspot.content.GateModels.GateSummary;
import com.hubspot.content.GateModels.Group;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

public interface GateManager {
    /**
     * Namespace strings for gates and groups, differing only in the final segment; they are shared
     * constants of every implementation.
     */
    String GATES_NAMESPACE = ":1:0:43:gates";
    String GROUPS_NAMESPACE = ":1:0:43:groups";

    Stream<Gate> streamGates();
    /**
     * Group ids added here surface on the returned Gate's hub id list, as the test suite asserts.
     */
    Gate addGroupIds(String gateName, Iterable<Integer> ids, String user);
    Gate removeGroupIds(String gateName, Iterable<Integer> ids, String user);
    /**
     * Group names added here surface on the returned Gate's group id list, as the test suite
     * asserts.
     */
    Gate addNames(String gateName, Iterable<String> names, String user);
    Gate removeNames(String gateName, Iterable<String> names, String user);
    Group createGroup(String groupName, Iterable<Integer> ids);
    Group deleteGroup(String groupName, Iterable<Integer> ids);
    Gate activate(String gateName, String user);
    Gate deactivate(String gateName, String user);
    Gate setThreshold(String gateName, Threshold threshold, String user);
    Gate clearThreshold(String gateName, String user);
    Gate deleteGate(String gateName, String user);
    Gate createGate(String gateName, String user);
    Optional<Gate> findGate(String gateName);
    Collection<Gate> findGatesByNames(Iterable<String> names);
    Gate removeGate(String gateName);
    /**
     * Applies a whole Gate; the test suite requires stored createdBy, owner, deleted and id to
     * survive whatever the argument carries.
     */
    Gate updateGate(Gate updatedGate);
    List<String> getNames();

    Stream<Group> streamGroups();
    Optional<Group> findGroup(String groupName);
    Collection<Group> findGroupsByNames(Iterable<String> names);

    GateSummary getSummary();
    GateSummary findSummary(String gateName);
    void refresh();
    String getGeneration();
}
