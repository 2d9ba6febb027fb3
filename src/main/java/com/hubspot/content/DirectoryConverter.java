package com.hubspot.content;

import com.hubspot.content.EmployeeProtos.EmployeeDirectoryRecord;

/**
 * Turns each directory record from the source into an EmployeeDirectory, whose constructor builds
 * the indexes and rejects duplicate employees.
 */
public class DirectoryConverter extends MemoizedDerivation<EmployeeDirectoryRecord, EmployeeDirectory> {
  
  public DirectoryConverter(ValueSource<EmployeeDirectoryRecord> valueSource) {
    super(valueSource);
  }
  
  protected EmployeeDirectory toDirectory(EmployeeDirectoryRecord directoryRecord) {
    return new EmployeeDirectory(directoryRecord);
  }
  
  @Override
  protected EmployeeDirectory derive(EmployeeDirectoryRecord input) {
    return toDirectory(input);
  }
  
}
