/*
 * Derives a RoleMap for each role from the value source through the MemoizedDerivation base;
 * derive only calls wrapEntry, which subclasses may override to change the wrapper.
 */
package com.hubspot.content;

public class RoleEntryStore extends MemoizedDerivation<PermissionInfo.Role, RoleMap> {

  public RoleEntryStore(ValueSource<PermissionInfo.Role> valueSource) {
    super(valueSource);
  }

  protected RoleMap wrapEntry(PermissionInfo.Role entry) {
    return new RoleMap(entry);
  }

  @Override
  protected RoleMap derive(PermissionInfo.Role entry) {
    return wrapEntry(entry);
  }

}
