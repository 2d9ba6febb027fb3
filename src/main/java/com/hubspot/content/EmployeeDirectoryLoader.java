/*
 * Derivation step that turns the EmployeeDirectoryProto from the wrapped source into an
 * EmployeeDirectory; derive casts its input, so the source must yield that proto type.
 */
package com.hubspot.content;

public class EmployeeDirectoryLoader extends MemoizedDerivation {

  public EmployeeDirectoryLoader(ValueSource<EmployeeProtos.EmployeeDirectoryProto> directoryLoader) {
    super(directoryLoader);
  }

  protected EmployeeDirectory toEmployeeDirectory(EmployeeProtos.EmployeeDirectoryProto directory) {
    return new EmployeeDirectory(directory);
  }

  @Override
  protected Object derive(Object directory) {
    return toEmployeeDirectory((EmployeeProtos.EmployeeDirectoryProto) directory);
  }
}
