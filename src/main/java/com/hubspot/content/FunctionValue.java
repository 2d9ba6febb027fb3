package com.hubspot.content;

import com.google.common.base.Function;
import com.google.common.base.Optional;

/**
 * A value computed from a text value by a parser, e.g. a setting read as a list or as JSON. The
 * source is read and parsed again on every access; an absent source, or a parser that returns
 * null, gives an absent value.
 */
public class FunctionValue<T> extends AbstractValue<T> {
  private final Value2<String> source;
  private final Function<String, T> parser;

  public FunctionValue(Value2<String> source, Function<String, T> parser) {
    this.source = source;
    this.parser = parser;
  }

  @Override
  public Optional<T> getOptional() {
    Optional<String> text = source.getOptional();
    if (!text.isPresent()) {
      return Optional.absent();
    }
    return Optional.fromNullable(parser.apply(text.get()));
  }
}
