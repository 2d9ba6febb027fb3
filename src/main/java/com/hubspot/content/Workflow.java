/*
 * Read-only contract for a workflow: its name, settings, enabled flag, version, type, start and
 * goal criteria, and its actions, conditions, references and triggers, each given both as a list
 * and by index.
 */
package com.hubspot.content;

import java.util.List;

public interface Workflow extends Measurable {

    String getName();

    ByteString2 getSettings();

    List<WorkflowActionItem> getActions();

    WorkflowActionItem getAction(int index);

    int getActionCount();

    /**
     * Conditions and triggers have no count method here, unlike actions and references, so callers
     * size them through the returned list.
     */
    List<? extends ProtoDescriptor> getConditions();

    ProtoDescriptor getCondition(int index);

    List<Item> getReferences();

    Item getReference(int index);

    int getReferenceCount();

    List<? extends ConfigValue3> getTriggers();

    ConfigValue3 getTrigger(int index);

    boolean isEnabled();

    FileNameMessage getStartCriteria();

    NamedPart getGoalCriteria();

    int getVersion();

    Details getType();
}
