package com.hubspot.content;

import com.google.inject.Provides;

public class ContentProvidersModule extends AbstractGuiceModule {

    @Override
    protected void configure() {}

    /**
     * The two raw loaders' derived values are cast, so each loader must derive exactly its type or
     * injection fails with ClassCastException; DirectoryConverter is typed.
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
