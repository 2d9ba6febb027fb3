/*
 * Values that can produce a plain export form, such as an image URL.
 */
package com.hubspot.content.model.hubdb.types;

public interface Exportable {
    Object exportValue();
}
