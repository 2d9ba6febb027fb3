package com.hubspot.content;

import com.google.inject.Provides;

public class ContentProvidersModule extends AbstractGuiceModule {

    @Override
    protected void configure() {}

    /**
     * Each provider casts the loader's derived value, so the loader must derive exactly this type
     * or injection fails with ClassCastException.
     */
    @Provides
    public GroupScopes provideGroupScopes(ScopeGroupsLoader scopeGroupsLoader) {
        return (GroupScopes) scopeGroupsLoader.getDerived();
    }

    @Provides
    public EmployeeDirectory2 provideAccessPolicy(DirectoryConverter directoryConverter) {
        return directoryConverter.getDerived();
    }

    @Provides
    public EmployeeDirectory provideEmployeeDirectory(EmployeeDirectoryLoader employeeDirectoryLoader) {
        return (EmployeeDirectory) employeeDirectoryLoader.getDerived();
    }
}
