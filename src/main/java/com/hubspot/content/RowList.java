/*
 * A list of strings that also exposes its rows as protobuf ByteString values.
 */
package com.hubspot.content;

import com.google.protobuf.ByteString;

import java.util.List;

public interface RowList extends List<String> {
    List<ByteString> getRows();
}
