/*
 * Static checks on a Mailbox before it is sent as an owner. Create runs the required-field and
 * remote checks. Update also requires a nonzero ownerId, and validateForOwner first requires that
 * id to equal a given one. Failures surface from Preconditions2.checkArgument or as
 * BadRequestException; an unhandled remote type raises RuntimeException.
 */
package com.hubspot.content;

public class OwnerValidator {
  private static final int MAX_FIRST_NAME_LENGTH = 100;
  private static final int MAX_LAST_NAME_LENGTH = 100;
  private static final int MAX_EMAIL_LENGTH = 255;

  /**
   * A SALESFORCE remote id must have exactly this many characters.
   */
  private static final int SALESFORCE_ID_LENGTH = 18;

  public static void validateForCreate(Mailbox mailbox) {
    checkRequiredFields(mailbox);
    checkRemotes(mailbox);
  }

  /**
   * The id-match check runs before the update checks, so a mismatched id fails with "Owner ID
   * mismatch" before any other message.
   */
  public static void validateForOwner(Mailbox mailbox, int ownerId) {
    checkOwnerIdMatches(mailbox, ownerId);
    validateForUpdate(mailbox);
  }

  public static void validateForUpdate(Mailbox mailbox) {
    checkOwnerIdSet(mailbox);
    checkRequiredFields(mailbox);
    checkRemotes(mailbox);
  }


  private static void checkOwnerIdMatches(Mailbox mailbox, int ownerId) {
    Preconditions2.checkArgument(ownerId == mailbox.getOwnerId(), "Owner ID mismatch");
  }

  private static void checkOwnerIdSet(Mailbox mailbox) {
    Preconditions2.checkArgument(mailbox.getOwnerId() != 0, "OwnerId must be set");
  }

  /**
   * Each remote must have a non-null id and the mailbox's portalId. Once the mailbox has a nonzero
   * ownerId, the remote must carry that same ownerId or 0. For example, mailbox owner 5 accepts
   * remote owners 5 and 0 but rejects 6; a mailbox with owner 0 skips this check.
   */
  private static void checkRemotes(Mailbox mailbox) {
    for (Remote remote : mailbox.getRemoteList()) {
      Preconditions2.checkArgument(remote.getRemoteId() != null, "RemoteId must be set");
      Preconditions2.checkArgument(remote.getPortalId() == mailbox.getPortalId(), "Remote portalId mismatch");
      if (mailbox.getOwnerId() != 0) {
        Preconditions2.checkArgument(remote.getOwnerId() == mailbox.getOwnerId() || remote.getOwnerId() == 0,
                "Remote ownerId mismatch");
      }
      // An EMAIL remote may not repeat the primary email, and a SALESFORCE id must be exactly 18
      // characters. A HUBSPOT id must parse as an int, so "123" passes and "12a" fails. Any other
      // type value hits the default branch.
      switch (remote.getRemoteType()) {
        case EMAIL:
          if (mailbox.getEmail().equals(remote.getRemoteId())) {
            throw new BadRequestException(String.format("%s is already a primary email for ownerId %s, cannot add as secondary email", remote.getRemoteId(), mailbox.getOwnerId(), remote.getRemoteId()));
          }
          break;
        case SALESFORCE:
          Preconditions2.checkArgument(remote.getRemoteId().length() == SALESFORCE_ID_LENGTH, "Remotes of type SALESFORCE must have length {}", SALESFORCE_ID_LENGTH);
          break;
        case HUBSPOT:
          try {
            Integer.parseInt(remote.getRemoteId());
          } catch (NumberFormatException e) {
            throw new BadRequestException("Remotes of type HUBSPOT must be an integer and should correspond to a valid userId");
          }
          break;
        default:
          throw new RuntimeException(String.format("Unknown remote type %s", remote.getRemoteType()));
      }
    }
  }

  /**
   * Null checks come before the length checks, so the length calls never see a null field; a
   * portalId of 0 counts as unset.
   */
  private static void checkRequiredFields(Mailbox mailbox) {
    Preconditions2.checkArgument(mailbox.getPortalId() != 0, "PortalId must be set");
    Preconditions2.checkArgument(mailbox.getType() != null, "Type must be set");
    Preconditions2.checkArgument(mailbox.getFirstName() != null, "FirstName must be set");
    Preconditions2.checkArgument(mailbox.getLastName() != null, "LastName must be set");
    Preconditions2.checkArgument(mailbox.getEmail() != null, "Email must be set");
    Preconditions2.checkArgument(mailbox.getFirstName().length() <= MAX_FIRST_NAME_LENGTH, "First name (%s) cannot be longer than %d characters", mailbox.getFirstName(), MAX_FIRST_NAME_LENGTH);
    Preconditions2.checkArgument(mailbox.getLastName().length() <= MAX_LAST_NAME_LENGTH, "Last name (%s) cannot be longer than %d characters", mailbox.getLastName(), MAX_LAST_NAME_LENGTH);
    Preconditions2.checkArgument(mailbox.getEmail().length() <= MAX_EMAIL_LENGTH, "Email (%s) cannot be longer than %d characters", mailbox.getEmail(), MAX_EMAIL_LENGTH);
  }

}
