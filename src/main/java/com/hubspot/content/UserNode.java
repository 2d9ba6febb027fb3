package com.hubspot.content;

import org.immutables.value.Value;

@ImmutableStyle
@Value.Immutable
public abstract class UserNode implements Egg, EmployeeEggView {
    /**
     * The id is applied after from(this), so it overrides any copied id.
     */
    public Employee getUserAt(int id) {
        return Employee.builder()
                .from(this)
                .id(id)
                .build();
    }

    @Override
    public Identifiable getEgg(
            int id
    ) {
        return getUserAt(id);
    }
}
