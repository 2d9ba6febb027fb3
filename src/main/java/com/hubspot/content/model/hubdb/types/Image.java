/*
 * Holds an image cell value: a URL and an optional width and height. Jackson builds it from the
 * url property, then fills width and height through the setters. getObjectMap and NON_NULL both
 * leave out missing sizes, and exportValue reduces the image to its URL.
 */
package com.hubspot.content.model.hubdb.types;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Map;
import java.util.Objects;

/**
 * JsonDeserializer.None replaces the deserializer inherited from ComplexType, so the treeToValue
 * call in ComplexTypeDeserializer binds this class directly instead of calling itself again.
 */
@JsonDeserialize(using = JsonDeserializer.None.class)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Image extends ComplexType {
    private Integer width;
    private Integer height;
    private String url;

    public Image(String url, Integer width, Integer height) {
        this(url);
        this.width = width;
        this.height = height;
    }

    @JsonCreator
    public Image(@JsonProperty("url") String url) {
        this.url = url;
    }

    public Integer getWidth() {
        return width;
    }

    public Image setWidth(Integer width) {
        this.width = width;
        return this;
    }

    public Integer getHeight() {
        return height;
    }

    public Image setHeight(Integer height) {
        this.height = height;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public Image setUrl(String url) {
        this.url = url;
        return this;
    }

    @Override
    @JsonIgnore
    public Map<String, Object> getObjectMap() {
        // Example: url "a.png" with no sizes gives a map holding only url.
        return nonNullEntries("url", url, "width", width, "height", height);
    }

    @Override
    public String toString() {
        return "Image{" +
                "width=" + width +
                ", height=" + height +
                ", url='" + url + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Image image = (Image) o;
        // Two images are equal only when URL, width and height all match; hashCode uses the same
        // three fields.
        return Objects.equals(width, image.width) &&
                Objects.equals(height, image.height) &&
                Objects.equals(url, image.url);
    }

    @Override
    public int hashCode() {
        return Objects.hash(width, height, url);
    }

    @Override
    public Object exportValue() {
        return url;
    }
}
