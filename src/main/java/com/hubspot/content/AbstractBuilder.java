package com.hubspot.content;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.util.TokenBuffer;

import java.io.IOException;

/**
 * Base of builders that implement their own value interface T: building returns a copy of the
 * builder, made the same way as in {@link ImmutableBuilderBase} (written to a token buffer with
 * Jackson and read back as the runtime class). B is the builder type itself.
 */
public abstract class AbstractBuilder<T, B> implements Buildable<B> {

  private static final ObjectMapper MAPPER = ObjectMapperFactory.INSTANCE.build();

  @SuppressWarnings("unchecked")
  public T buildCopy() {
    return (T) copy();
  }

  @Override
  public B build() {
    return copy();
  }

  public B toBuilder() {
    return copy();
  }

  @SuppressWarnings("unchecked")
  public B copy() {
    try {
      TokenBuffer buffer = new TokenBuffer(MAPPER, false);
      MAPPER.writeValue(buffer, this);
      JsonParser parser = buffer.asParser();
      Object result = MAPPER.readValue(parser, getClass());
      parser.close();
      return (B) result;
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }
}
