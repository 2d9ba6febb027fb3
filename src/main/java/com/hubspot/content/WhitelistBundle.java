package com.hubspot.content;

import java.util.List;

public interface WhitelistBundle extends BuilderSource<WhitelistBundle.Builder>
{
    List<ScopeGroup> getScopeGroups();
    List<ScopeRecord2> getEntries();

    /**
     * The builder itself implements WhitelistBundle. Setters keep the given list references
     * without copying and return this for chaining. Lists never set read as null.
     */
    public class Builder extends ImmutableBuilderBase<WhitelistBundle, Builder> implements WhitelistBundle
    {
        List<ScopeGroup> scopeGroups;
        List<ScopeRecord2> entries;

        @Override
        public List<ScopeGroup> getScopeGroups() {
            return scopeGroups;
        }
        public Builder setScopeGroups(List<ScopeGroup> scopeGroups) {
            this.scopeGroups = scopeGroups;
            return this;
        }
        @Override
        public List<ScopeRecord2> getEntries() {
            return entries;
        }
        public WhitelistBundle.Builder setEntries(List<ScopeRecord2> entries) {
            this.entries = entries;
            return this;
        }
    }
}
