/*
 * Thin front over the injected ExceptionHandler that can tag the SLF4J MDC with a portal id before
 * reporting; each method returns the handler's result.
 */
package com.hubspot.content;

import com.google.inject.Inject;

import javax.annotation.Nullable;

import org.slf4j.MDC;

public class ExceptionReporter {
    private final ExceptionHandler notifier;

    @Inject
    public ExceptionReporter(ExceptionHandler notifier) {
        this.notifier = notifier;
    }

    public boolean reportException(Throwable t) {
        return notifier.report(t);
    }

    public boolean reportException(Throwable t, @Nullable HttpRequestInfo requestInfo) {
        // A request whose portal id is null still stores the string "null", because String.valueOf
        // receives an Integer object.
        MDC.put("com.hubspot.mdc.PortalId", requestInfo == null ? null : String.valueOf(requestInfo.getPortalId()));
        return notifier.reportWithContext(t, new ExceptionContext(requestInfo));
    }

    public boolean reportException(Throwable t, Integer portalId) {
        MDC.put("com.hubspot.mdc.PortalId", portalId == null ? null : String.valueOf(portalId));
        return notifier.report(t);
    }
}
