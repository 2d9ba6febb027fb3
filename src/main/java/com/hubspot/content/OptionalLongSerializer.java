/*
 * Jackson serializer that writes a present Optional<Long> as a JSON string of its digits and an
 * absent one as JSON null.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.Optional;

public class OptionalLongSerializer extends JsonSerializer<Optional<Long>> {
  @Override
  public void serialize(Optional<Long> optional,
                        JsonGenerator jsonGenerator,
                        SerializerProvider serializerProvider) throws IOException,
      JsonGenerationException {
    if (optional.isPresent()) {
      // A string keeps large values such as 9007199254740993 exact for JSON readers that hold
      // numbers as doubles.
      jsonGenerator.writeString(optional.get().toString());
    } else {
      jsonGenerator.writeNull();
    }
  }
}
