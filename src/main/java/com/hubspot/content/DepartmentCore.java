package com.hubspot.content;

/**
 * What every form of a department shares: its name.
 */
public interface DepartmentCore {
  String getName();
}
