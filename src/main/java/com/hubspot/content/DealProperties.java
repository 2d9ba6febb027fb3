/*
 * Defines the built-in deal properties as enum constants, each holding a ContactProperty2 whose
 * name comes from the constant's own name and whose group is dealinformation. A constant may also
 * hold a function that derives its value from a deal's associations; calculate applies that
 * function and wraps the result as a CALCULATED property value. A static block, which runs only
 * after every constant is constructed, sorts the constants into the calculated set and into the
 * marketing and basic sets DealPropertySource uses to form its groups.
 */
package com.hubspot.content;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableSet;
import com.hubspot.content.ContactProtos.ContactProperty2;
import com.hubspot.content.ContactProtos.FieldType;
import com.hubspot.content.PropertyProtos.ImportSource;
import com.hubspot.content.PropertyProtos.PropertyValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;

public enum DealProperties implements Convertible {
    /**
     * Builders here leave the name unset; the constructor fills it from name(), so renaming a
     * constant renames the stored property too.
     */
    dealname(ContactProperty2.newBuilder()
            .setLabel("Deal Name")
            .setDescription("Name of the deal")
            .setDisplayOrder(0)
            .setFavorited(true)
            .setFavoritedOrder(0)
            .setFieldType("text")
            .setType(FieldType.string)
            .setGroupName(DealGroupConstants.dealGroup.getName())
            .setReadOnlyValue(false)
            .setReadOnlyDefinition(true)
            .setMutableDefinitionNotDeletable(true)
            .setHidden(false)),

    amount(ContactProperty2.newBuilder()
            .setLabel("Amount")
            .setDescription("The total amount of the deal")
            .setDisplayOrder(2)
            .setFavorited(true)
            .setFavoritedOrder(2)
            .setFieldType("text")
            .setType(FieldType.number)
            .setGroupName(DealGroupConstants.dealGroup.getName())
            .setReadOnlyValue(false)
            .setReadOnlyDefinition(true)
            .setShowCurrencySymbol(true)
            .setMutableDefinitionNotDeletable(true)
            .setHidden(false)),

    /**
     * Unlike dealtype, which lists its options, dealstage and pipeline declare none and set
     * externalOptions instead.
     */
    dealstage(ContactProperty2.newBuilder()
            .setLabel("Deal Stage")
            .setDescription("The stage of the deal")
            .setDisplayOrder(3)
            .setFavorited(true)
            .setFavoritedOrder(3)
            .setFieldType("radio")
            .setType(FieldType.enumeration)
            .setGroupName(DealGroupConstants.dealGroup.getName())
            .setReadOnlyValue(false)
            .setReadOnlyDefinition(true)
            .setMutableDefinitionNotDeletable(true)
            .setOptionsAreMutable(true)
            .setHidden(false)
            .setExternalOptions(true)),

    pipeline(ContactProperty2.newBuilder()
            .setLabel("Pipeline")
            .setDescription("The pipeline the deal is in. This determines which stages are options for the deal.")
            .setDisplayOrder(4)
            .setFavorited(true)
            .setFavoritedOrder(4)
            .setFieldType("select")
            .setType(FieldType.enumeration)
            .setGroupName(DealGroupConstants.dealGroup.getName())
            .setFormField(false)
            .setReadOnlyValue(false)
            .setReadOnlyDefinition(true)
            .setMutableDefinitionNotDeletable(true)
            .setHidden(false)
            .setExternalOptions(true)),

    closedate(ContactProperty2.newBuilder()
            .setLabel("Close Date")
            .setDescription("The expected close date of the deal")
            .setDisplayOrder(5)
            .setFavorited(true)
            .setFavoritedOrder(5)
            .setFieldType("text")
            .setType(FieldType.datetime)
            .setGroupName(DealGroupConstants.dealGroup.getName())
            .setReadOnlyValue(false)
            .setReadOnlyDefinition(true)
            .setMutableDefinitionNotDeletable(true)
            .setHidden(false)),

    createdate(ContactProperty2.newBuilder()
            .setLabel("Create Date")
            .setDescription("The date the deal was created")
            .setDisplayOrder(6)
            .setFavorited(true)
            .setFavoritedOrder(6)
            .setFieldType("text")
            .setType(FieldType.datetime)
            .setGroupName(DealGroupConstants.dealGroup.getName())
            .setReadOnlyValue(false)
            .setReadOnlyDefinition(true)
            .setMutableDefinitionNotDeletable(true)
            .setHidden(false)),

    hs_createdate(ContactProperty2.newBuilder()
            .setLabel("HubSpot Create Date")
            .setDescription("The date the deal was created in HubSpot")
            .setDisplayOrder(7)
            .setFavorited(true)
            .setFavoritedOrder(7)
            .setFieldType("text")
            .setType(FieldType.datetime)
            .setGroupName(DealGroupConstants.dealGroup.getName())
            .setReadOnlyValue(true)
            .setReadOnlyDefinition(true)
            .setMutableDefinitionNotDeletable(true)
            .setHidden(true)),

    /**
     * Starts with the two options from DealTypeOptions, newbusiness and existingbusiness, and also
     * sets optionsAreMutable.
     */
    dealtype(ContactProperty2.newBuilder()
            .setLabel("Deal Type")
            .setDescription("Type of the deal")
            .setDisplayOrder(8)
            .setFavorited(true)
            .setFavoritedOrder(8)
            .setFieldType("radio")
            .setType(FieldType.enumeration)
            .addAllOptions(DealTypeOptions.typeOptions)
            .setGroupName(DealGroupConstants.dealGroup.getName())
            .setReadOnlyValue(false)
            .setReadOnlyDefinition(true)
            .setMutableDefinitionNotDeletable(true)
            .setOptionsAreMutable(true)
            .setHidden(false)),

    description(ContactProperty2.newBuilder()
            .setLabel("Deal Description")
            .setDescription("Description of the deal")
            .setDisplayOrder(9)
            .setFavorited(true)
            .setFavoritedOrder(9)
            .setFieldType("textarea")
            .setType(FieldType.string)
            .setGroupName(DealGroupConstants.dealGroup.getName())
            .setTextDisplayHint(ContactProperty2.TextDisplayHint.multi_line)
            .setReadOnlyValue(false)
            .setReadOnlyDefinition(true)
            .setMutableDefinitionNotDeletable(true)
            .setHidden(false)),

    /**
     * The only constant marked calculated and the only one given a value function, so it is the
     * sole member of calculatedProperties and the only constant calculate works on.
     */
    num_associated_contacts(ContactProperty2.newBuilder()
                    .setLabel("Number of Contacts")
                    .setDescription("Number of contacts associated with this deal")
                    .setDisplayOrder(10)
                    .setFavorited(false)
                    .setFieldType("text")
                    .setType(FieldType.number)
                    .setGroupName(DealGroupConstants.dealGroup.getName())
                    .setReadOnlyValue(false)
                    .setReadOnlyDefinition(true)
                    .setMutableDefinitionNotDeletable(true)
                    .setHidden(true)
                    .setCalculated(true),
            new Function<DealAssociations.Association, String>() {
                @Override
                public String apply(DealAssociations.Association association) {
                    // With no contacts on the association the value falls back to "0"; otherwise,
                    // when getContacts() reports a count of 3, the value is "3".
                    if (association.hasContacts() && association.getContacts() != null) {
                        return Integer.toString(association.getContacts().getCount());
                    }
                    return "0";
                }
            }
    ),

    /**
     * Sets its name explicitly, but the constructor overwrites it with name(), which is the same
     * string; its display order of -1 matches hs_campaign.
     */
    hs_lastmodifieddate(ContactProperty2.newBuilder()
            .setName("hs_lastmodifieddate")
            .setLabel("Last Modified Date")
            .setDescription("The date any property on this deal was modified")
            .setGroupName(DealGroupConstants.dealGroup.getName())
            .setType(FieldType.datetime)
            .setFieldType("text")
            .setFormField(false)
            .clearOptions().addAllOptions(Collections.emptyList())
            .setDisplayOrder(-1)
            .setReadOnlyValue(false)
            .setReadOnlyDefinition(true)
            .setMutableDefinitionNotDeletable(true)
            .setHidden(true)),

    /**
     * Options are cleared and set to an empty list, so the built definition carries none;
     * closed_won_reason does the same.
     */
    closed_lost_reason(ContactProperty2.newBuilder()
            .setLabel("Closed Lost Reason")
            .setDescription("Reason why this deal was lost")
            .setDisplayOrder(11)
            .setFavorited(false)
            .setFieldType("textarea")
            .setType(FieldType.string)
            .setGroupName(DealGroupConstants.dealGroup.getName())
            .clearOptions().addAllOptions(new ArrayList<>())
            .setReadOnlyValue(false)
            .setReadOnlyDefinition(true)
            .setMutableDefinitionNotDeletable(false)
            .setHidden(false)),

    closed_won_reason(ContactProperty2.newBuilder()
            .setLabel("Closed Won Reason")
            .setDescription("Reason why this deal was won")
            .setDisplayOrder(12)
            .setFavorited(false)
            .setFieldType("textarea")
            .setType(FieldType.string)
            .setGroupName(DealGroupConstants.dealGroup.getName())
            .clearOptions().addAllOptions(new ArrayList<>())
            .setReadOnlyValue(false)
            .setReadOnlyDefinition(true)
            .setMutableDefinitionNotDeletable(false)
            .setHidden(false)),

    /**
     * The only member of marketingProperties, so DealPropertySource places it in the marketing
     * group, which carries an access-level name, rather than in basic.
     */
    hs_campaign(ContactProperty2.newBuilder()
            .setLabel("Campaign")
            .setDescription("The marketing campaign the deal is associated with")
            .setDisplayOrder(-1)
            .setFavorited(true)
            .setFavoritedOrder(-1)
            .setFieldType("text")
            .setType(FieldType.string)
            .setGroupName(DealGroupConstants.dealGroup.getName())
            .setReadOnlyValue(true)
            .setFormField(false)
            .setReadOnlyDefinition(true)
            .setMutableDefinitionNotDeletable(true)
            .setHidden(false)
            .setExternalOptions(true));

    private final ContactProperty2 definition;
    /**
     * Absent for every constant built with the one-argument constructor; only
     * num_associated_contacts holds a function.
     */
    private final Optional<Function<DealAssociations.Association, String>> valueCalculator;
    /**
     * Filled in the static block from each definition's calculated flag, so it stays in step with
     * the setCalculated calls above.
     */
    private static final ImmutableSet<DealProperties> calculatedProperties;
    /**
     * Read by DealPropertySource for its marketing and basic groups; together the two sets cover
     * every constant with no overlap.
     */
    public static final EnumSet<DealProperties> marketingProperties;
    public static final EnumSet<DealProperties> basicProperties;

    static {
        // Enum static initialisers run after all constants are constructed, so values() here
        // returns all 14 fully built constants.
        ImmutableSet.Builder<DealProperties> calculatedPropertiesBuilder = ImmutableSet.builder();
        for (DealProperties property: DealProperties.values()) {
            // Relies on the calculated flag of the built message, not on whether a value function
            // was passed.
            if (property.toDefinition().getCalculated()) {
                calculatedPropertiesBuilder.add(property);
            }
        }
        calculatedProperties = calculatedPropertiesBuilder.build();
        marketingProperties = EnumSet.of(hs_campaign);
        // complementOf takes every constant not in marketingProperties, so basicProperties holds
        // the other 13, and any constant added later lands in basic unless it is also added to
        // marketingProperties.
        basicProperties = EnumSet.complementOf(marketingProperties);
    }

    /**
     * name() is already set by the Enum superclass constructor when this body runs, so it can
     * supply the property name; build() fixes the definition as an immutable message.
     */
    DealProperties (ContactProperty2.Builder definition) {
        this.definition = definition.setName(this.name()).build();
        this.valueCalculator = Optional.absent();
    }

    /**
     * Used only by constants whose value is derived; the function must not be null, because
     * Optional.of rejects null with an exception.
     */
    DealProperties (ContactProperty2.Builder definition, Function<DealAssociations.Association, String> valueCalculator) {
        this.definition = definition.setName(this.name()).build();
        this.valueCalculator = Optional.of(valueCalculator);
    }

    @Override
    public ContactProperty2 toDefinition() {
        return definition;
    }

    /**
     * Precondition: call only on a constant with a value function; for any other,
     * valueCalculator.get() throws IllegalStateException because the Optional is absent. The
     * result pairs the definition's name with the computed string, for example
     * num_associated_contacts and "3", tagged as CALCULATED.
     */
    public PropertyValue calculate(DealAssociations.Association association) {
        return PropertyValue.newBuilder()
                .setName(definition.getName())
                .setValue(this.valueCalculator.get().apply(association))
                .setSource(ImportSource.CALCULATED)
                .build();
    }

    /**
     * Returns the set built in the static block; it is immutable, so callers cannot alter it.
     */
    public static ImmutableSet<DealProperties> getCalculatedProperties() {
        return calculatedProperties;
    }
}
