package com.hubspot.content;

import com.google.common.base.Splitter;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Optional;

import org.immutables.value.Value;

/**
 * <p>
 * A password hash made of '$'-separated parts: an optional "enc" marker,
 * the algorithm, an optional "rounds=" part, the salt and the hash.
 * </p>
 * @see FormattedHash
 */
@Value.Immutable
@ImmutableStyle
public abstract class PasswordHash extends HeaderBase {

  private static final String ROUNDS_PREFIX = "rounds=";

  /**
   * Parses a formatted password hash string into an object
   * allowing access to the components that can be in this structure.
   *
   * @param formattedStringMaybeEncoded
   *     The formatted string
   * @return The composite header object that was extracted.
   */
  public static FormattedHash parse(String formattedStringMaybeEncoded) {
    // Blank parts are dropped, so doubled or trailing '$' signs create no empty parts.
    List<String> values = Lists.newArrayList(
        Splitter.on("$").trimResults().omitEmptyStrings().split(formattedStringMaybeEncoded));
    boolean isEncoded = "enc".equals(values.get(0));
    // Salt and hash are always the last two parts, counted from the end. Input with fewer than two
    // parts, or fewer than three when it starts with "enc", throws an IndexOutOfBoundsException.
    int perhapsHashSaltIdx = values.size();
    return FormattedHash.builder()
        .setEncrypted(isEncoded)
        .setScheme2(isEncoded ? values.get(1) : values.get(0))
        .setOptionalParameters(isEncoded ? optionalRounds(values.get(2)) : optionalRounds(values.get(1)))
        .setSalt2(values.get(perhapsHashSaltIdx - 2))
        .setHash2(values.get(perhapsHashSaltIdx - 1))
        .build();
  }

  private static Optional<String> optionalRounds(String rounds) {
    // The part is kept whole with its prefix, so "rounds=5000" is stored as is. A part without the
    // prefix gives an empty Optional.
    return rounds.startsWith(ROUNDS_PREFIX) ? Optional.of(rounds) : Optional.empty();
  }

  @Value.Derived
  public String getEncoded() {
    // Joins the header string and the hash with a single '$'.
    return getFormattedHashHeaderString() + "$" + getHash();
  }

  public abstract String getHash();
}
