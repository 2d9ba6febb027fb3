/*
 * Unchecked exception storing a list id and an hbase list id; getMessage formats both on every
 * call instead of using a stored message.
 */
package com.hubspot.content;

public class HbaseListIdMismatchException extends RuntimeException {

  private final int listId;
  private final int hbaseListId;

  public HbaseListIdMismatchException(int listId, int hbaseListId) {
    this.listId = listId;
    this.hbaseListId = hbaseListId;
  }

  @Override
  public String getMessage() {
    return String.format("List %s no longer has the hbase listid: %s", listId, hbaseListId);
  }
}
