/*
 * Binds the group-scope provider, employee repository and employee lookup interfaces to concrete
 * classes, so injection of these interfaces yields them.
 */
package com.hubspot.content;

public class ContentBindingsModule extends AbstractGuiceModule {

    @Override
    protected void configure() {
        bind(GroupScopesProvider.class).to(StaticGroupScopesProvider.class);
        bind(EmployeeRepository.class).to(FixedEmployeeRepository.class);
        bind(EmployeeLookup.class).to(StaticEmployeeLookup.class);
    }

}
