package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.hubspot.content.HttpRequest2.HttpRequestBuilder;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A {@code RequestModifier} that decides which filter to apply based on the given predicate.
 */
public class ConditionalFilter implements RequestModifier {

  private static final Logger LOG = LoggerFactory.getLogger(ConditionalFilter.class);
  private final String name;
  private final Predicate<HttpRequestBuilder> condition;
  private final RequestModifier trueFilter;
  private final Optional<RequestModifier> falseFilter;

  /**
   * @param name        Used for logging about this conditional filter.
   * @param condition   The predicate to decide whether to apply trueFilter or falseFilter.
   * @param trueFilter  The filter to apply if the predicate is true.
   * @param falseFilter The filter to apply if the predicate is false.
   */
  public ConditionalFilter(String name,
                           Predicate<HttpRequestBuilder> condition,
                           RequestModifier trueFilter,
                           RequestModifier falseFilter) {
    this.name = name;
    this.condition = condition;
    this.trueFilter = trueFilter;
    // Optional.of rejects null. Callers wanting no false branch must use the three-argument
    // constructor.
    this.falseFilter = Optional.of(falseFilter);
  }

  /**
   * @param name       Used for logging about this conditional filter.
   * @param condition  The predicate to decide whether to apply trueFilter.
   * @param trueFilter The filter to apply if the predicate is true.
   */
  public ConditionalFilter(String name, Predicate<HttpRequestBuilder> condition, RequestModifier trueFilter) {
    this.name = name;
    this.condition = condition;
    this.trueFilter = trueFilter;
    this.falseFilter = Optional.absent();
  }

  public HttpRequestBuilder filter(@Nullable HttpRequestBuilder httpRequestBuilder) {
    if (condition.apply(httpRequestBuilder)) {
      LOG.debug("{} true. Applying {}", name, trueFilter.getClass());
      return trueFilter.apply(httpRequestBuilder);
    }

    if (falseFilter.isPresent()) {
      LOG.debug("{} false. Applying {}", name, falseFilter.get().getClass());
      return falseFilter.get().apply(httpRequestBuilder);
    }

    // With no false filter and a false condition, the builder passes through unchanged.
    return httpRequestBuilder;
  }

  @Override
  public HttpRequestBuilder apply(@Nullable HttpRequestBuilder httpRequestBuilder) {
    return filter(httpRequestBuilder);
  }
}
