/*
 * Lists the reasons a model can fail and maps terminal model statuses onto them.
 */
package com.hubspot.content;

public enum ModelFailureReason {
    DATA_QUALITY,
    TOO_FEW_POSITIVE_CONTACTS,
    TOO_FEW_NEGATIVE_CONTACTS,
    POOR_ACCURACY,
    MANUAL_OVERRIDE;

    /**
     * Two poor-result statuses both map to POOR_ACCURACY. Every other status throws
     * RuntimeException, including TOO_FEW_CONTACTS_ERROR_WILL_NOT_RETRY, and a null status throws
     * NullPointerException at the switch. No status maps to MANUAL_OVERRIDE.
     */
    public static ModelFailureReason fromStatus(ModelStatus status) {
        switch (status) {
            case DATA_QUALITY_ERROR_WILL_NOT_RETRY:
                return DATA_QUALITY;
            case TOO_FEW_POSITIVE_CONTACTS_ERROR_WILL_NOT_RETRY:
                return TOO_FEW_POSITIVE_CONTACTS;
            case TOO_FEW_NEGATIVE_CONTACTS_ERROR_WILL_NOT_RETRY:
                return TOO_FEW_NEGATIVE_CONTACTS;
            case MODEL_INVALID_POOR_ACCURACY:
            case MODEL_INVALID_POOR_SCORES:
                return POOR_ACCURACY;
            default:
                throw new RuntimeException(String.format("no reason found for modelStatus %s", status));
        }
    }

    /**
     * Returns name(), so the reason name equals the constant name, and renaming a constant changes
     * it.
     */
    @ApiEnumName
    public String getReasonName() {
        return name();
    }
}
