package com.hubspot.content;

/**
 * Something that belongs to a department and has a name: the department's id and the name.
 */
public interface DepartmentNamed {
  String getName();

  int getDepartmentId();
}
