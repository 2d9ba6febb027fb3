package com.hubspot.content;

import com.hubspot.content.EmployeeProtos.EmployeeDirectoryRecord;

/**
 * Turns each directory record from the source into an EmployeeDirectory2, whose constructor builds
 * the indexes and rejects duplicate employees.
 */
public class DirectoryConverter extends MemoizedDerivation<EmployeeDirectoryRecord, EmployeeDirectory2> {
  
  public DirectoryConverter(ValueSource<EmployeeDirectoryRecord> valueSource) {
    super(valueSource);
  }
  
  protected EmployeeDirectory2 toDirectory(EmployeeDirectoryRecord directoryRecord) {
    return new EmployeeDirectory2(directoryRecord);
  }
  
  @Override
  protected EmployeeDirectory2 derive(EmployeeDirectoryRecord input) {
    return toDirectory(input);
  }
  
}
