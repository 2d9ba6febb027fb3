/*
 * Reports a 400 status for a folder move that is not allowed, and attaches a FolderMoveErrorEntity
 * holding the folder id, target id, reason and message as the error entity. The illegalMove
 * factory builds the message as "Illegal move: " plus the reason's enum name. The getters read
 * their values back through the stored entity.
 */
package com.hubspot.content;

import com.hubspot.exceptions.ErrorEntity;

public class IllegalFolderMoveException extends HttpStatusException {
  private static final String ERROR_MESSAGE = "Illegal move";
  /**
   * Holds the same entity passed to setErrorEntity, so the getters below read the folder fields
   * from it.
   */
  private final FolderMoveErrorEntity errorEntity2;

  public IllegalFolderMoveException(int folderId, int targetId, FolderMoveError reason, String message) {
    super(400, message);
    this.errorEntity2 = new FolderMoveErrorEntity(folderId, targetId, reason, message);
    setErrorEntity(errorEntity2);
  }

  /**
   * For example, reason CANNOT_MOVE_FOLDER_TO_ITSELF gives the message "Illegal move:
   * CANNOT_MOVE_FOLDER_TO_ITSELF"; a null reason throws at reason.name().
   */
  public static IllegalFolderMoveException illegalMove(int folderId, int targetId, FolderMoveError reason) {
    return new IllegalFolderMoveException(folderId, targetId, reason, String.format("%s: %s", ERROR_MESSAGE, reason.name()));
  }

  public int getId() {
    return errorEntity2.getId();
  }

  public int getTargetId() {
    return errorEntity2.getTargetId();
  }

  public FolderMoveError getReason() {
    return errorEntity2.getReason();
  }


  public enum FolderMoveError {
    CANNOT_MOVE_ROOT_FOLDER,
    CANNOT_MOVE_FOLDER_TO_ITSELF,
    NO_FOLDER_OR_LIST_WITH_ID,
    FOLDER_CANNOT_BE_MOVED_TO_ONE_OF_SUBFOLDERS
  }

  public static class FolderMoveErrorEntity extends ErrorEntity {
    private final int folderId;
    private final int targetId;
    private final FolderMoveError reason;

    public FolderMoveErrorEntity(int folderId, int targetId, FolderMoveError reason, String message) {
      this.folderId = folderId;
      this.targetId = targetId;
      this.reason = reason;
      this.setMessage(message);
    }

    public int getId() {
      return folderId;
    }

    public int getTargetId() {
      return targetId;
    }

    public FolderMoveError getReason() {
      return reason;
    }
  }
}
