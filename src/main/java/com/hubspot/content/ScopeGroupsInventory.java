package com.hubspot.content;

import java.util.List;

public interface ScopeGroupsInventory extends BuilderSource<ScopeGroupsInventory.Builder>
{
    List<ScopeGroup> getScopeGroups();
    List<ScopeRecord2> getEntries();

    /**
     * The builder itself implements ScopeGroupsInventory. Setters keep the given list references
     * without copying and return this for chaining. Lists never set read as null.
     */
    public class Builder extends ImmutableBuilderBase<ScopeGroupsInventory, Builder> implements ScopeGroupsInventory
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
        public ScopeGroupsInventory.Builder setEntries(List<ScopeRecord2> entries) {
            this.entries = entries;
            return this;
        }
    }
}
