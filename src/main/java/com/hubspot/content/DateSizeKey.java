/*
 * Key made of an int date and a long size, exposed only through getters and built by Jackson from
 * JSON, where the date field is named dateInt.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * Value key pairing a date with a size.
 */
public class DateSizeKey {
    private int date;
    private long size;

    @JsonCreator
    public DateSizeKey(@JsonProperty("dateInt") int date, @JsonProperty("size") long size){
        this.date = date;
        this.size = size;
    }

    public int getDate() {
        return date;
    }

    public long getSize() {
        return size;
    }

    @Override
    public int hashCode() {
        return Objects.hash(date, size);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        DateSizeKey other = (DateSizeKey) obj;
        if (date != other.date) {
            return false;
        }
        if (size != other.size) {
            return false;
        }
        return true;
    }
}
