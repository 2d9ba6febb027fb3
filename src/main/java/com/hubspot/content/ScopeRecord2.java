/*
 * Holds an id, a scope id and a scope group id, read through getters; the nested Builder
 * implements the same interface with mutable fields.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

@JsonNaming(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
public interface ScopeRecord2 extends BuilderSource<ScopeRecord2.Builder>
{
    public int getId();
    public int getScopeId();
    public int getScopeGroupId();

    /**
     * Because Builder is itself a ScopeRecord2, its getters return the last value set, or 0 for an
     * int never set.
     */
    public class Builder extends ImmutableBuilderBase<ScopeRecord2, Builder> implements ScopeRecord2
    {
        private int id;
        private int scopeId;
        private int scopeGroupId;

        @Override
        public int getId() { return this.id; }
        /**
         * Each setter returns this so calls can be chained.
         */
        public Builder setId(int id)
        {
            this.id = id;
            return this;
        }
        @Override
        public int getScopeId() { return this.scopeId; }
        public Builder setScopeId(int scopeId)
        {
            this.scopeId = scopeId;
            return this;
        }
        @Override
        public int getScopeGroupId() { return this.scopeGroupId; }
        public Builder setScopeGroupId(int scopeGroupId)
        {
            this.scopeGroupId = scopeGroupId;
            return this;
        }
    }

}
