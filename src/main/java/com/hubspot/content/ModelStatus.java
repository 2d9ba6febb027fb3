/*
 * Lists the stages of building and scoring a model and its error states, and marks which of them
 * are terminal.
 */
package com.hubspot.content;

public enum ModelStatus {
    ENQUEUED,
    PREPROCESSING,
    TRAINING,
    POSTPROCESSING,
    FINISHED_BUILDING_MODEL,
    ENQUEUED_FOR_SCORING,
    SCORING_PORTAL,
    FINISHED,
    ERROR_BUILDING_MODEL_WILL_RETRY,
    ERROR_SCORING_PORTAL_WILL_RETRY,
    ERROR_WILL_NOT_RETRY,
    DATA_QUALITY_ERROR_WILL_NOT_RETRY(true),
    TOO_FEW_CONTACTS_ERROR_WILL_NOT_RETRY(true),
    TOO_FEW_POSITIVE_CONTACTS_ERROR_WILL_NOT_RETRY(true),
    TOO_FEW_NEGATIVE_CONTACTS_ERROR_WILL_NOT_RETRY(true),
    MODEL_INVALID_POOR_ACCURACY(true),
    MODEL_INVALID_POOR_SCORES(true);

    /**
     * Only the six constants built with true are terminal. FINISHED and ERROR_WILL_NOT_RETRY use
     * the no-arg constructor, so isTerminal returns false for them.
     */
    private final boolean terminal;

    private ModelStatus() {
        this.terminal = false;
    }

    private ModelStatus(boolean terminal) {
        this.terminal = terminal;
    }

    public boolean isTerminal() {
        return terminal;
    }

    /**
     * Returns name(), so renaming a constant changes the status name that callers receive.
     */
    @ApiEnumName
    public String getStatusName() {
        return this.name();
    }
}
