package com.hubspot.content;

/**
 * Text that names an enrollment's step in log and error messages.
 */
public final class EnrollmentDescriptions {
  private EnrollmentDescriptions() {
  }

  /**
   * Ends in a space, like the other descriptions; portal 1, workflow 3, vid 2, step 4 gives
   * "PortalId=1 WorkflowId=3 Vid=2 StepId=4 ".
   */
  public static String describeStep(Enrollment2 enrollment) {
    return "PortalId=" + enrollment.getPortalId() + " WorkflowId=" + enrollment.getWorkflowId()
        + " Vid=" + enrollment.getVid() + " StepId=" + enrollment.getStepId() + " ";
  }
}
