/*
 * Carries the details attached to one reported exception: category, culprit, handled and synthetic
 * flags, an optional message and the HTTP request. Each instance starts from the current
 * RequestContext, taking its portal id and data, and falls back to the request's portal id when
 * none was taken from the context.
 */
package com.hubspot.content;

import java.util.Optional;

public class ExceptionContext extends RequestContext {
    private String category;
    private String culprit;
    private boolean enabled = true;
    private Boolean handled;
    private Boolean synthetic;

    private HttpRequestInfo requestInfo;

    private Optional<String> message = Optional.empty();

    public ExceptionContext() {
        RequestContext requestContext = RequestContext.current();
        setPortalId(requestContext.getPortalId());
        addAllData(requestContext.getData());
    }

    /**
     * Runs the no-arg constructor first so the current context's portal id and data are applied
     * before the request is attached.
     */
    public ExceptionContext(HttpRequestInfo requestInfo) {
        this();
        this.requestInfo = requestInfo;
    }

    @Override
    public Integer getPortalId() {
        // The context's own portal id wins and the request's is used only when it is null, e.g.
        // null here and 42 on the request gives 42; both may still be null.
        Integer portalId = super.getPortalId();

        if (portalId == null && requestInfo != null) {
            return requestInfo.getPortalId();
        }

        return portalId;

    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCulprit() {
        return culprit;
    }

    public void setCulprit(String culprit) {
        this.culprit = culprit;
    }

    public Boolean getHandled() {
        return handled;
    }

    public void setHandled(Boolean handled) {
        this.handled = handled;
    }

    public Boolean getSynthetic() {
        return synthetic;
    }

    public void setSynthetic(Boolean synthetic) {
        this.synthetic = synthetic;
    }

    public HttpRequestInfo getRequestInfo() {
        return this.requestInfo;
    }

    public void setRequestInfo(HttpRequestInfo requestInfo) {
        this.requestInfo = requestInfo;
    }

    public Optional<String> getMessage() {
        return message;
    }

    /**
     * A null argument leaves the message empty rather than holding null.
     */
    public ExceptionContext withMessage(String s) {
        this.message = Optional.ofNullable(s);
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public ExceptionContext setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }
}
