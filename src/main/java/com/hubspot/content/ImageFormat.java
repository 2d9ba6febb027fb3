/*
 * Maps MIME types to a fixed set of image formats by comparing the upper-cased subtype with each
 * format's list of accepted subtype aliases. Non-image primary types, unknown subtypes and strings
 * that cannot be parsed all give absent instead of throwing.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import java.util.List;

import javax.activation.MimeType;
import javax.activation.MimeTypeParseException;

public enum ImageFormat {
    PNG,
    JPEG (ImmutableList.of("JPEG", "JPG")),
    GIF,
    BMP (ImmutableList.of("BMP", "X-BMP", "X-MS-BMP")),
    TIFF;

    private final List<String> properties;

    /**
     * A format with no explicit list accepts only its own constant name as a subtype, so PNG
     * matches "image/png" because "png" is upper-cased before the lookup.
     */
    private ImageFormat() {
        this.properties = ImmutableList.of(name());
    }

    private ImageFormat(List<String> properties) {
        this.properties = properties;
    }

    public List<String> getMimeSubtypes() {
        return properties;
    }

    public static Optional<ImageFormat> fromMimeType(MimeType mimeType) {
        if (mimeType.getPrimaryType().equals("image")) {
            return findBySubtype(mimeType.getSubType().toUpperCase());
        } else {
            return Optional.absent();
        }
    }

    public static Optional<ImageFormat> fromMimeString(String mimeTypeString) {
        try {
            return fromMimeType(new MimeType(mimeTypeString));
        } catch (MimeTypeParseException e) {
            return Optional.absent();
        }
    }

    /**
     * Scans formats in declaration order and returns the first alias match; for example "X-MS-BMP"
     * yields BMP, "JPG" yields JPEG and "WEBP" yields absent.
     */
    private static Optional<ImageFormat> findBySubtype(String subtype) {
        for (ImageFormat format : values())
            for (String otherSubtype : format.getMimeSubtypes())
                if (otherSubtype.equals(subtype))
                    return Optional.of(format);
        return Optional.absent();
    }
}
