/*
 * Holds comment counts per moderation state, each written to JSON as a property. fromMap fills an
 * instance by calling the setter whose name matches each map key, then recomputes total as the sum
 * of the four states, so a "total" entry in the map never survives.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.beans.Statement;
import java.util.Map;

import org.apache.commons.lang.WordUtils;

public class CommentCounts {

	@JsonProperty
	int pending;

	@JsonProperty
	int approved;

	@JsonProperty
	int rejected;

	@JsonProperty
	int flagged;

	@JsonProperty
	int total;

	public CommentCounts(int pending, int approved, int rejected, int flagged, int total) {
		this.pending = pending;
		this.approved = approved;
		this.rejected = rejected;
		this.flagged = flagged;
		this.total = total;
	}

	public CommentCounts() {
	}

    public static CommentCounts fromMap(Map<String,Integer> values) {

        CommentCounts instance = new CommentCounts();

        for (String key : values.keySet()) {
            try {
                // Key "approved" is capitalized to "setApproved" and invoked with the Integer
                // value; a key with no matching setter throws and is skipped by the catch.
                Statement stmt = new Statement(instance, "set" + WordUtils.capitalize(key), new Integer[]{values.get(key)});
                stmt.execute();
            } catch (Exception ignored) {
                // Keys without a matching setter are skipped
            }
        }
        // Runs after every key is applied, replacing any total the map set with pending plus
        // approved plus rejected plus flagged.
        instance.recalculateTotal();
        return instance;
    }

	public int getPending() {
		return pending;
	}

	public void setPending(int pending) {
		this.pending = pending;
	}

	public int getApproved() {
		return approved;
	}

	public void setApproved(int approved) {
		this.approved = approved;
	}

	public int getRejected() {
		return rejected;
	}

	public void setRejected(int rejected) {
		this.rejected = rejected;
	}

	public int getFlagged() {
		return flagged;
	}

	public void setFlagged(int flagged) {
		this.flagged = flagged;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	@JsonIgnore
	public void recalculateTotal() {
		// Example: pending 2, approved 5, rejected 1, flagged 0 gives total 8.
		this.total = getApproved() + getFlagged() + getRejected() + getPending();
	}
}
