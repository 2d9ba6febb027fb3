package com.hubspot.content;

public interface RoleStore2 {
  /**
   * Returns the stored role. The tests expect saving the same role twice, or again after a delete,
   * to return equal results.
   */
  Contact3.Realm save(Contact3.Realm role) ;

  // Marks role as deleted.
  void delete(int roleId);

  // Fetches roles that match the filter.
  Contact3.RealmListResult fetch(Contact3.RealmFilter filter);

  // Fetches IDs of roles that match the filter.
  Contact3.IdList fetchFirst(Contact3.RealmFilter filter);
}
