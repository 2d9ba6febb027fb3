/*
 * Copies the name and value fields of a JSON object into a NameValue proto; a missing key makes
 * get return null and the call fail.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.JsonNode;

public class NameValueJsonParser {

    public static EventProtos.NameValue parseNameValue(JsonNode nameValue) {
        EventProtos.NameValue.Builder builder = EventProtos.NameValue.newBuilder();

        builder.setName(nameValue.get("name").textValue());
        builder.setValue(nameValue.get("value").textValue());

        return builder.build();
    }

}
