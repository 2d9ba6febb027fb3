/*
 * Reports a 409 conflict when a list cannot be deleted because dynamic lists or other items still
 * refer to it. Each factory fills one of the two reference lists and passes an empty list for the
 * other. The constructor wraps the id, both lists and the message in a
 * ListDeleteBlockedErrorEntity, which it sets as the error entity. The exception's getters read
 * their values back through that entity.
 */
package com.hubspot.content;

import com.hubspot.exceptions.ErrorEntity;

import java.util.Collections;
import java.util.List;

public class ListDeleteBlockedException extends HttpStatusException {

  /**
   * Backs the getters at the bottom of the class.
   */
  private final ListDeleteBlockedErrorEntity errorEntity3;

  public ListDeleteBlockedException(String message, int listId, List<Integer> dynamicLists, List<ListReference> referencingItems) {
    super(409, message);
    this.errorEntity3 = new ListDeleteBlockedErrorEntity(listId, dynamicLists, referencingItems, message);
    setErrorEntity(errorEntity3);
  }

  /**
   * The id list is printed with its toString, so for a standard list, listId 5 with [7, 9] gives
   * "List 5 cannot be deleted because it is referenced by the following dynamic lists [7, 9]."
   */
  public static ListDeleteBlockedException listReferencedByDynamicLists(int listId, List<Integer> referencingDynamicLists) {
    String message = String.format("List %s cannot be deleted because it is referenced by the following dynamic lists %s.", listId,
        referencingDynamicLists);
    return new ListDeleteBlockedException(message, listId, referencingDynamicLists, Collections.emptyList());
  }

  public static ListDeleteBlockedException listReferencedByItems(int listId, List<ListReference> referencingItems) {
    // Only the count appears in the message: three references give "referenced by 3 items."; a
    // null list throws at size().
    String message = String.format("List %s cannot be deleted because it is referenced by %d items.", listId, referencingItems.size());
    return new ListDeleteBlockedException(message, listId, Collections.emptyList(), referencingItems);
  }

  public static class ListDeleteBlockedErrorEntity extends ErrorEntity {

    int listId;
    private List<Integer> dynamicListIds;
    private List<ListReference> referencingItems;

    public ListDeleteBlockedErrorEntity(int listId, List<Integer> dynamicListIds, List<ListReference> referencingItems, String message) {
      setMessage(message);
      this.listId = listId;
      this.dynamicListIds = dynamicListIds;
      this.referencingItems = referencingItems;

    }

    public int getListId() {
      return listId;
    }

    public List<Integer> getDynamicListIds() {
      return dynamicListIds;
    }

    public List<ListReference> getReferencingItems() {
      return referencingItems;
    }
  }

  public int getListId() {
    return errorEntity3.getListId();
  }

  public List<Integer> getDynamicListIds() {
    return errorEntity3.getDynamicListIds();
  }

  public List<ListReference> getReferencingItems() {
    return errorEntity3.getReferencingItems();
  }
}
