/*
 * Base employee repository that makes the required lookup from the optional one.
 */
package com.hubspot.content;

public abstract class AbstractEmployeeRepository implements EmployeeRepository {

    @Override
    public Employee2 getByUsername(String rawKey) {
        // Throws when no employee matches the username.
        return findByUsername(rawKey).get();
    }
}
