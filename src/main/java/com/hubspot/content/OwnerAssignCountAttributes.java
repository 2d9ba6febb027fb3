/*
 * Declares the two int accessors shared by OwnerAssignCount and its JSON holder.
 */
package com.hubspot.content;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public interface OwnerAssignCountAttributes {


    int getOwnerId();

    int getAssigns();

}
