/*
 * Splits a dotted code such as a.b.c.d into up to four tokens and exposes each one by position.
 * For four-token codes it also gives a form with the third token set to the wildcard. The
 * token-derived values are lazy Immutables attributes, computed on first use and then reused, and
 * marked @JsonIgnore so they stay out of JSON.
 */
package com.hubspot.content;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang.StringUtils;
import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class CodeSpec {

  public static final String SEPARATOR = ".";
  public static final String WILDCARD = "*";

  public abstract String getCode();

  public abstract String getName();

  @JsonIgnore
  @Value.Lazy
  protected List<String> getTokens(){
    // StringUtils.split drops empty tokens, so "a..b" gives [a, b] and an empty code gives no
    // tokens, which fails the second check's condition. The first check caps codes at four tokens.
    List<String> result = Arrays.asList(StringUtils.split(this.getCode(), SEPARATOR));
    ArgumentChecks.checkArgument(result.size() <= 4, String.format("code has too many tokens: %s", getCode()));
    ArgumentChecks.checkArgument(result.size() > 0, String.format("code doesn't have any tokens delimited by %s: %s", SEPARATOR, getCode()));
    return result;
  }

  @JsonIgnore
  @Value.Lazy
  public String getFirstToken(){
    return getTokens().get(0);
  }

  @JsonIgnore
  @Value.Lazy
  public Optional<String> getSecondToken(){
    if(getTokens().size() < 2){
      return Optional.empty();
    }

    return Optional.of(getTokens().get(1));
  }

  @JsonIgnore
  @Value.Lazy
  public Optional<String> getState(){
    if(getTokens().size() < 3){
      return Optional.empty();
    }

    return Optional.of(getTokens().get(2));
  }

  @JsonIgnore
  @Value.Lazy
  public Optional<String> getFourthToken(){
    if(getTokens().size() < 4){
      return Optional.empty();
    }

    return Optional.of(getTokens().get(3));
  }

  // Same code with the third token replaced by the wildcard
  @JsonIgnore
  @Value.Lazy
  public Optional<String> getWildcardCode(){
    // Only four-token codes have a wildcard form, which also means the second token is present for
    // get() below. For example, a.b.c.d becomes a.b.*.d.
    if(!getFourthToken().isPresent()){
      return Optional.empty();
    }

    StringBuilder wildcardCode = new StringBuilder();
    wildcardCode.append(getFirstToken());
    wildcardCode.append(SEPARATOR);
    wildcardCode.append(getSecondToken().get());
    wildcardCode.append(SEPARATOR);
    wildcardCode.append(WILDCARD);
    wildcardCode.append(SEPARATOR);
    wildcardCode.append(getFourthToken().get());

    return Optional.of(wildcardCode.toString());
  }

  /**
   * Returns a new GeoValue with the same name. Its code is the wildcard form when one exists,
   * otherwise the unchanged code.
   */
  public static GeoValue normalize(GeoValue geoValue){
    return GeoValue.builder().name(geoValue.getName())
    .code(geoValue.getWildcardCode().isPresent() ? geoValue.getWildcardCode().get() : geoValue.getCode()).build();
  }
}
