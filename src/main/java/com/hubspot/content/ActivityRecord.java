/*
 * Carries one moderation activity entry for JSON binding, plus a factory that derives a
 * status-only copy; zero, null and empty fields are marked to be left out of the output.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class ActivityRecord extends XmlBase {
  /**
   * Keeps the original's id and parentId, swaps in the given status and drops the activity text,
   * leaving the original unchanged; for id 5 and parentId 3 the result is (null, 5, 3, status),
   * whose null activity is then omitted from JSON.
   */
  public static ActivityRecord withStatus(
          ActivityRecord original,
          ModerationStatus status
  ) {
    return new ActivityRecord(null, original.getId(), original.getParentId(), status);
  }
  @JsonInclude( JsonInclude.Include.NON_DEFAULT )
  private String activity = null;
  private long id;
  @JsonInclude( JsonInclude.Include.NON_DEFAULT )
  private long parentId;
  @JsonInclude( JsonInclude.Include.NON_DEFAULT )
  private ModerationStatus status = null;
  
  public ActivityRecord() {}

  public ActivityRecord(
          @JsonProperty("activity") String activity,
          @JsonProperty("id") long id,
          @JsonProperty("parentId") long parentId,
          @JsonProperty("status") ModerationStatus status
  ) {
    this.activity = activity;
    this.id = id;
    this.parentId = parentId;
    this.status = status;
  }

  public String getActivity() { return activity; }
  public long getId() { return id; }  
  public long getParentId() { return parentId; }
  public ModerationStatus getStatus() { return status; }
}
