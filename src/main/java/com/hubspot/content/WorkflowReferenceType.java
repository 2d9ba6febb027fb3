/*
 * Kinds of target a WorkflowReference can point to, held as its type.
 */
package com.hubspot.content;

public enum WorkflowReferenceType {
    LIST,
    WORKFLOW_BRANCH_CRITERIA,
    WORKFLOW_STARTING_CRITERIA,
    WORKFLOW_GOAL_CRITERIA,
}
