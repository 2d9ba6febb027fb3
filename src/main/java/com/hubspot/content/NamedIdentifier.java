/*
 * Presents a NamedIdentifierProto, an id and a name, as read-only JSON. create builds the proto
 * with the id and an optional name, then wraps it; wrap copies an existing proto into a private
 * builder.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.hubspot.content.ContentProtos.NamedIdentifierProto;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class NamedIdentifier {

    private final NamedIdentifierProto.Builder builder;

    private NamedIdentifier(NamedIdentifierProto.Builder builder) {
        this.builder = builder;
    }

    public String getName() {
        // An unset name reads as the field default rather than null, so NON_NULL still writes it.
        return builder.getName();
    }

    public Integer getId() {
        return builder.getId();
    }

    public NamedIdentifierProto build() {
        return builder.build();
    }

    public static NamedIdentifier wrap(NamedIdentifierProto proto) {
        return new NamedIdentifier(proto.toBuilder());
    }

    public static NamedIdentifier create(int id, String name) {
        NamedIdentifierProto.Builder builder = NamedIdentifierProto.newBuilder().setId(id);
        // The id is always set, but the name only when non-null, since protobuf setters reject
        // null.
        if (name != null) {
            builder.setName(name);
        }
        // Builds the proto and copies it back into a builder through wrap, so create and wrap
        // share one construction path.
        return wrap(builder.build());
    }
}
