/*
 * Turns a workflow's stats into contact counts by looking up each referenced list in a map keyed
 * by list id and reading that list's size. A stats id that is not set yields 0, and the starting
 * list is counted only once its processing status is DONE. Getters clamp negative stored values to
 * 0, and the private constructor restores instances from JSON.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.hubspot.content.ContactProtos.ContactProperty;
import com.hubspot.content.ListProtos.ListProcessing.ListStatus;
import com.hubspot.content.ProtoMessages.Workflow;
import com.hubspot.content.ProtoMessages.WorkflowStats;

import java.util.Map;

public class ListCounts {
  private final int enrolledListCount;
  private final int activeListCount;
  private final int completedListCount;
  private final int succeededListCount;
  private final int startingListCount;
  private final boolean startingListDoneProcessing;

  @JsonCreator
  private ListCounts(@JsonProperty("enrolledListCount") int enrolledListCount,
                     @JsonProperty("activeListCount") int activeListCount,
                     @JsonProperty("completedListCount") int completedListCount,
                     @JsonProperty("succeededListCount") int succeededListCount,
                     @JsonProperty("startingListCount") int startingListCount,
                     @JsonProperty("startingListDoneProcessing") boolean startingListDoneProcessing) {
    this.enrolledListCount = enrolledListCount;
    this.activeListCount = activeListCount;
    this.completedListCount = completedListCount;
    this.succeededListCount = succeededListCount;
    this.startingListCount = startingListCount;
    this.startingListDoneProcessing = startingListDoneProcessing;
  }

  /**
   * contactLists must hold every list id that the stats set; the four stats lookups have no
   * containsKey guard, so a missing entry makes get return null and the chain throws
   * NullPointerException.
   */
  public ListCounts(Workflow workflow, Map<Integer, ContactProperty> contactLists) {
    WorkflowStats stats = workflow.getStats();
    // The long size is narrowed to int, so a size of 3000000000 becomes -1294967296, which the
    // getter then reports as 0.
    this.enrolledListCount = (int)(stats.hasEnrolledListId() ? contactLists.get(stats.getEnrolledListId()).getMetadata().getSize() : 0L);
    this.activeListCount = (int)(stats.hasActiveListId() ? contactLists.get(stats.getActiveListId()).getMetadata().getSize() : 0L);
    this.completedListCount = (int)(stats.hasCompletedListId() ? contactLists.get(stats.getCompletedListId()).getMetadata().getSize() : 0L);
    this.succeededListCount = (int)(stats.hasSucceededListId() ? contactLists.get(stats.getSucceededListId()).getMetadata().getSize() : 0L);
    // Evaluates in order and stops early: a missing starting id, an id absent from the map, or any
    // status other than DONE gives false before the later calls run.
    this.startingListDoneProcessing = workflow.hasStartingListId() && contactLists.containsKey(workflow.getStartingListId()) && contactLists.get(workflow.getStartingListId()).getMetadata().getProcessing().getStatus().equals(ListStatus.DONE);
    // Relies on startingListDoneProcessing being assigned first; a list that is still processing
    // reports 0 even if its metadata carries a size.
    this.startingListCount = (int)(this.startingListDoneProcessing ? contactLists.get(workflow.getStartingListId()).getMetadata().getSize() : 0L);
  }

  public int getEnrolledListCount() {
    return enrolledListCount >= 0 ? enrolledListCount : 0;
  }

  public int getActiveListCount() {
    return activeListCount >= 0 ? activeListCount : 0;
  }

  public int getCompletedListCount() {
    return completedListCount >= 0 ? completedListCount : 0;
  }

  public int getSucceededListCount() {
    return succeededListCount >= 0 ? succeededListCount : 0;
  }

  public int getStartingListCount() {
    return startingListCount >= 0 ? startingListCount : 0;
  }

  public boolean isStartingListDoneProcessing() {
    return startingListDoneProcessing;
  }
}
