/*
 * Reads a value from a ConfigSource each time it is asked. getOptional looks the keys up through
 * source.findValue with the parser and falls back to the default. Nothing is cached, so a change
 * in the source shows on the next call. The two exception factories override AbstractValue's so
 * that the keys appear in the message.
 */
package com.hubspot.content;

import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import java.util.Arrays;
import java.util.List;

public class LiveValue<T> extends AbstractValue<T> {

  private final ConfigSource source;
  /**
   * Copied from the list at construction, so later changes to the caller's list do not affect
   * lookups.
   */
  private final String[] keys;
  private final Function<String, T> parser;
  /**
   * Absent when no default was given; it is then used only when findValue returns absent.
   */
  private final Optional<T> defaultValue;

  public LiveValue(ConfigSource source, String zkPath, Function<String, T> valueParser) {
    this(source, ImmutableList.of(zkPath), valueParser, Optional.<T>absent());
  }

  public LiveValue(ConfigSource source, String zkPath, Function<String, T> valueParser, T defaultValue) {
    // Optional.of throws on null, so a null default fails at construction.
    this(source, ImmutableList.of(zkPath), valueParser, Optional.of(defaultValue));
  }

  public LiveValue(ConfigSource source, List<String> zkPaths, Function<String, T> valueParser) {
    this(source, zkPaths, valueParser, Optional.<T>absent());
  }

  public LiveValue(ConfigSource source, List<String> zkPaths, Function<String, T> valueParser, T defaultValue) {
    this(source, zkPaths, valueParser, Optional.of(defaultValue));
  }

  public LiveValue(ConfigSource source, List<String> zkPaths, Function<String, T> valueParser, Optional<T> defaultValue) {
    this.source = source;
    this.keys = zkPaths.toArray(new String[zkPaths.size()]);
    this.parser = valueParser;
    this.defaultValue = defaultValue;
  }

  @Override
  public String toString() {
    // orNull does a live lookup, so toString throws if the source lookup or parsing throws.
    return String.format("LiveValue{%s}=%s", Joiner.on(",").join(keys), orNull());
  }

  @Override
  public Optional<T> getOptional() {
    // Picking among several keys is left to findValue; the default is used only when findValue
    // returns absent.
    return source.findValue(keys, parser).or(defaultValue);
  }

  @Override
  protected ValueMissingException newMissingValueException() {
    return new ValueMissingException(String.format("No value found for zk keys=%s!  You should either ensure a value exists with .default.properties, or leverage the Value default, or use Value#getMaybe.", Arrays.asList(keys)));
  }

  @Override
  protected ValueDeterminationException wrapException(Exception e) {
    // describeKeys queries the source again while the message is built.
    return new ValueDeterminationException(String.format("Problem parsing value (%s) found for zk keys=%s!", source.describeKeys(keys), Arrays.asList(keys)), e);
  }

  public ConfigSource getSource() {
    return source;
  }
}
