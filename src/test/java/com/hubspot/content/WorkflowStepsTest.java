package com.hubspot.content;

import static org.junit.Assert.assertEquals;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import org.junit.Test;

public class WorkflowStepsTest {

  private static ProtoMessages.EntityRef step(int id) {
    return ProtoMessages.EntityRef.newBuilder().setId(id).build();
  }

  @Test
  public void theStepsOnEachSideOfABranchAreFoundAtTheirOwnPath() {
    // Step 1 branches (branch 14) to step 2 when true and to step 3 when false.
    ProtoMessages.Workflow workflow = ProtoMessages.Workflow.newBuilder().setId(5)
        .addSteps(ProtoMessages.EntityRef.newBuilder().setId(1).setBranch(ProtoMessages.BranchProto.newBuilder()
            .setBranchId(14).addTrueSteps(step(2)).addFalseSteps(step(3))))
        .build();

    for (int stepId : new int[] {2, 3}) {
      String path = WorkflowSteps.findStepPath(workflow, stepId).get();
      assertEquals(stepId, WorkflowSteps.findStepWithId(workflow, stepId, path).get().getId());
    }
    // When branch 14 is given the id 40, the true-side path follows it.
    assertEquals("40-", WorkflowSteps.remapPaths(WorkflowSteps.findStepPath(workflow, 2).get(), ImmutableMap.of(14, 40)));
  }

  @Test
  public void aLinkAfterABranchWithoutMatchesIsStillFound() {
    // Step 1 branches to steps 2 and 3, neither linking email 77; top-level step 4 links it.
    ProtoMessages.Workflow workflow = ProtoMessages.Workflow.newBuilder().setId(5).setName("Welcome")
        .addSteps(ProtoMessages.EntityRef.newBuilder().setId(1).setBranch(ProtoMessages.BranchProto.newBuilder()
            .setBranchId(14).addTrueSteps(step(2)).addFalseSteps(step(3))))
        .addSteps(step(4).toBuilder().addLinks(ProtoMessages.Link.newBuilder().setLongId(77L)))
        .build();

    assertEquals(ImmutableMap.of(5, "Welcome"), WorkflowSteps.mapWorkflowNamesById(ImmutableList.of(77L), ImmutableList.of(workflow)));
  }
}
