/*
 * Pairs a contact record with its numeric feature vector and gives the pair value semantics.
 * equals and hashCode compare the array by its contents through Arrays, so two instances built
 * from separate but equal arrays match.
 */
package com.hubspot.content;

import com.google.seventeen.common.base.Objects;

import java.io.Serializable;
import java.util.Arrays;

public class ContactFeatures implements Serializable {
    private final ContactRecord2 metaData;
    /**
     * The array is stored and returned exactly as given. If a caller changes its elements after
     * construction, this object's equality and hash change too.
     */
    private final double[] features;

    public ContactFeatures(ContactRecord2 metaData, double[] features) {
        this.metaData = metaData;
        this.features = features;
    }


    public ContactRecord2 getMetaData() {
        return metaData;
    }

    public double[] getFeatures() {
        return features;
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }

        if(obj instanceof ContactFeatures) {
            ContactFeatures other = (ContactFeatures)obj;
            return Objects.equal(this.metaData, other.metaData) &&
                   Arrays.equals(this.features, other.features);
        }

        return false;
    }

    @Override
    public int hashCode() {
        // The array's content hash is combined with metaData, which keeps hashCode consistent with
        // equals.
        return Objects.hashCode(metaData, Arrays.hashCode(features));
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(this)
                .add("metaData", metaData).add("features", features).toString();
    }
}
