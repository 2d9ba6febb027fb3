/*
 * Holds one A/B test's records after they are sorted: one optional master, one optional active
 * variant, and a list of every other record. Each slot starts empty, so callers check for presence
 * rather than for null.
 */
package com.hubspot.content.data.ab;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class AbMasterAndVariant<M> {
    private Optional<M> master = Optional.empty();
    private Optional<M> variant = Optional.empty();
    private List<M> otherVariants = new ArrayList<>();

    public Optional<M> getMaster() {
        return master;
    }

    public void setMaster(Optional<M> master) {
        this.master = master;
    }

    public Optional<M> getVariant() {
        return variant;
    }

    public void setVariant(Optional<M> variant) {
        this.variant = variant;
    }

    /**
     * Returns the live list, so anything a caller adds to it changes this holder.
     */
    public List<M> getOtherVariants() {
        return otherVariants;
    }

    public void addOtherVariant(M otherVariant) {
        this.otherVariants.add(otherVariant);
    }
}
