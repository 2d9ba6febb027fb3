/*
 * Holds a map location as latitude, longitude and an optional name. It is built either from JSON
 * with lat and long keys, or by parse from text holding two numbers. toCoordinateString and
 * exportValue write the pair back as plain decimals separated by a comma.
 */
package com.hubspot.content.model.hubdb.types;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.math.BigDecimal;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonDeserialize(using = JsonDeserializer.None.class)
public class Location extends ComplexType {
    private float lat;
    private float lon;
    private String name;
    /**
     * Two decimal numbers, each with an optional minus sign and fraction, separated by any run of
     * commas and whitespace. "42.5, -71" and "42.5 -71" both match; "1e5,2" does not.
     */
    private static Pattern coordinatesPattern = Pattern.compile("(-?\\d+(?:\\.\\d+)?)[,\\s]+(-?\\d+(?:\\.\\d+)?)");

    /**
     * Both coordinates are boxed so that a missing JSON property arrives as null and is refused
     * here.
     */
    @JsonCreator
    public Location(@JsonProperty("lat") Float lat, @JsonProperty("long") Float lon) {
        if (lat == null) throw new IllegalArgumentException("lat is required");
        if (lon == null) throw new IllegalArgumentException("lon is required");
        this.lat = lat;
        this.lon = lon;
    }

    public float getLat() {
        return lat;
    }

    public Location setLat(float lat) {
        this.lat = lat;
        return this;
    }

    @JsonProperty("long")
    public float getLon() {
        return lon;
    }

    public Location setLon(float lon) {
        this.lon = lon;
        return this;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    @JsonIgnore
    public Map<String, Object> getObjectMap() {
        return nonNullEntries("name", name, "lat", lat, "long", lon);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Location location = (Location) o;
        // The name is ignored, so locations at the same coordinates are equal whatever their
        // names.
        return lat == location.lat && lon == location.lon;
    }

    @Override
    public int hashCode() {
        return Objects.hash(lat, lon);
    }

    @Override
    public String toString() {
        return "{" + "lat=" + lat +
                ", long=" + lon +
                '}';
    }

    public String toCoordinateString() {
        return plain(lat) + "," + plain(lon);
    }

    private static String plain(float v) {
        // Float.toString can give scientific notation, and the BigDecimal turns 1.0E-5 into
        // 0.000010. NaN and infinities cannot become a BigDecimal, so they keep their
        // Float.toString form.
        return Float.isFinite(v) ? new BigDecimal(Float.toString(v)).toPlainString() : Float.toString(v);
    }

    public static Optional<Location> parse(String value) {
        Matcher matcher = coordinatesPattern.matcher(value);
        // matches() needs the whole string to fit the pattern, so extra text around the pair gives
        // an empty result.
        if (!matcher.matches()) return Optional.empty();
        return Optional.of(new Location(
                Float.parseFloat(matcher.group(1)),
                Float.parseFloat(matcher.group(2))
        ));
    }

    @Override
    public Object exportValue() {
        return toCoordinateString();
    }
}
