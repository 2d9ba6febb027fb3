/*
 * Sends one exception report to every non-null delegate in a fixed list. A throwable raised by a
 * delegate is logged as a warning and never reaches the caller. The deprecated detail method wraps
 * the request info in an ExceptionContext and takes the same path as reportWithContext.
 */
package com.hubspot.content;

import com.google.common.collect.Lists;

import java.util.List;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CompositeExceptionHandler implements ExceptionHandler {
  private static final Logger LOG = LoggerFactory.getLogger(CompositeExceptionHandler.class);

  private List<ExceptionHandler> handlers;

  public CompositeExceptionHandler(ExceptionHandler... handlers) {
    this.handlers = Lists.newArrayList(handlers);
  }

  @Override
  public boolean report(Throwable t) {
    boolean success = true;
    for (ExceptionHandler next: handlers) {
      if (next != null) {
        try {
          // The non-short-circuit & still calls every remaining delegate after one returns false.
          // A delegate that throws never reaches the assignment, so it leaves success unchanged
          // and the result is false only when some delegate returned false.
          success = success & next.report(t);
        } catch (Throwable e) {
          LOG.warn("Error sending exception notification to delegate: " + next, e);
        }
      }
    }
    return success;
  }

  @Override
  public boolean reportWithDetails(Throwable t, @Nullable HttpRequestInfo requestInfo) {
    return reportWithContext(t, new ExceptionContext(requestInfo));
  }

  @Override
  public boolean reportWithContext(Throwable t, ExceptionContext context) {
    boolean success = true;
    for (ExceptionHandler next: handlers) {
      if (next != null) {
        try {
          success = success & next.reportWithContext(t, context);
        } catch (Throwable e) {
          LOG.warn("Error sending exception notification to delegate: " + next, e);
        }
      }
    }
    return success;
  }
}
