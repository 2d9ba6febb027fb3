/*
 * Builds a ModelSummary for one portal from its contact statistics. It runs two checks against
 * half of a configured minimum and records each one as PASS or FAIL in an EnumMap.
 */
package com.hubspot.content;

import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.util.EnumMap;

public class ModelSummaryFactory {

    /**
     * Uses integer division: a configured minimum of 101 gives 50, so an odd minimum rounds the
     * threshold down.
     */
    private final int halfRequired;
    private final ScoreModelVersion settings;

    @Inject
    public ModelSummaryFactory(
            @Named("contacts.spark.scoring.batch.train.minimum.required.datapoints") int minimumRequired,
            ScoreModelVersion settings){
        this.halfRequired = minimumRequired/2;
        this.settings = settings;
    }

    public ModelSummary buildSummary(int portalId, CurrentAndHistoric contactStats) {
        ModelSummary summary = new ModelSummary()
                .setPortalId(portalId)
                .setRequiredSize(halfRequired)
                .setUsesSettings(settings.isLegacy())
                .setContactStats(contactStats);
        EnumMap<ValidationResult.CheckType, ValidationResult.CheckOutcome> validation = new EnumMap<ValidationResult.CheckType, ValidationResult.CheckOutcome>(ValidationResult.CheckType.class);

        // Each check always puts an entry, so the finished map holds exactly two outcomes.
        if (hasEnoughContacts(contactStats.getCurrent())) {
            validation.put(ValidationResult.CheckType.ENOUGH_CURRENT_CUSTOMERS, ValidationResult.CheckOutcome.PASS);
        } else {
            validation.put(ValidationResult.CheckType.ENOUGH_CURRENT_CUSTOMERS, ValidationResult.CheckOutcome.FAIL);
        }

        // Both differences must reach halfRequired. Example with halfRequired 50: total 200 minus
        // won 60, converted 40 and archived 30 leaves 70, which passes. But if closed is 160, 200
        // minus 160 leaves 40, so the check fails.
        if (
            contactStats.getHistoric().getTotal() - contactStats.getHistoric().getWonCount() - contactStats.getHistoric().getConvertedCount() - contactStats.getHistoric().getArchivedCount() >= halfRequired &&
            contactStats.getHistoric().getTotal() - contactStats.getHistoric().getClosedCount() >= halfRequired
        ) {
            validation.put(ValidationResult.CheckType.ENOUGH_HISTORIC_NON_CUSTOMERS, ValidationResult.CheckOutcome.PASS);
        } else {
            validation.put(ValidationResult.CheckType.ENOUGH_HISTORIC_NON_CUSTOMERS, ValidationResult.CheckOutcome.FAIL);
        }
        return summary.setValidation(new ValidationResult(validation));
    }

    private boolean hasEnoughContacts (ConversionStats conversionStats) {
        // Legacy settings count open contacts, and other settings count closed ones. With
        // halfRequired 50, a count of 50 passes and 49 fails.
        long converted = settings.isLegacy() ? conversionStats.getOpenCount() : conversionStats.getClosedCount();
        return converted >= halfRequired;
    }
}
