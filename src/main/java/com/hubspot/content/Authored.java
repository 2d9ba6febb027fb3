/*
 * Describes an object that carries authorship details, an id and the name of the table it is
 * stored in.
 */
package com.hubspot.content;

public interface Authored<I> {

  public String getTableName();

  public String getAuthor();

  public void setAuthor(final String author);

  public Long getAuthorAt();

  public void setAuthorAt(final long authorAt);

  public Long getAuthorId();

  public String getAuthorEmail();

  public String getAuthorUsername();

  public String getAuthorFullName();

  public I getId();
}
