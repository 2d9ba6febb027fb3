/*
 * Reads an associated-blog-ID list from JSON. It accepts either a comma-separated string such as
 * "1,2" or a numeric array such as [1,2]. Any other token, for example a lone number, yields an
 * empty list, and JSON null also yields an empty list through getNullValue.
 */
package com.hubspot.content.model;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.google.common.base.Splitter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class BlogIdsDeserializer extends JsonDeserializer<List<Long>> {
	private static final Splitter blogIdSplitter = Splitter.on(",").omitEmptyStrings();


	public List<Long> parseIds(JsonParser jp, DeserializationContext ctxt)
		throws IOException, JsonProcessingException {
		List<Long> longs = new ArrayList<>();
		// An empty or comma-only string produces an empty list, and a non-numeric piece throws
		// NumberFormatException.
		if (jp.getCurrentToken() ==  JsonToken.VALUE_STRING) {
			for (String id : blogIdSplitter.split(jp.getText())) {
				longs.add(Long.parseLong(id));
			}
		} else if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
			// Advances token by token until END_ARRAY, leaving the parser on the closing token as
			// Jackson expects after deserialize returns. Each element is read with getLongValue.
			while (jp.nextToken() != JsonToken.END_ARRAY) {
				longs.add(jp.getLongValue());
			}
		}
		return longs;
	}

	@Override
	public List<Long> getNullValue() {
		// An empty list instead of the default null
		return new ArrayList<>();
	}

	@Override
	public List<Long> deserialize(JsonParser jp, DeserializationContext ctxt)
		throws IOException, JsonProcessingException {
		return parseIds(jp, ctxt);
	}
}
