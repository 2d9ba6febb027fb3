package com.hubspot.content;

/**
 * Source of the name attribute of a job profile; builders copy getName() from objects implementing
 * this.
 */
public interface JobProfileRecord extends Named {
  @Override
  String getName();
}
