/*
 * Holds one domain-validation record as a mutable, Java-serializable bean. It is marked with
 * Jackson's lower-case-with-underscores naming strategy and ignores unknown incoming JSON
 * properties. Callers fill it through the all-fields constructor, or through the no-argument
 * constructor plus setters. The two derived checks, isPending and isValid, read status and
 * responseBody and are marked @JsonIgnore, so they are left out of serialized output.
 */
package com.hubspot.akamai.sps.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.hubspot.content.NamingStrategy;

import java.io.Serializable;
import java.util.Date;

@NamingStrategy(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DomainValidationStatus implements Serializable {
    /**
     * A fixed serialVersionUID keeps Java-serialized instances readable across recompilations, as
     * long as the field layout stays compatible.
     */
    private static final long serialVersionUID = 2027620964102999406L;

    /**
     * These status strings are compared case-insensitively in isPending and isValid, so a stored
     * "VALID" or "valid" also matches.
     */
    private static final String AWAITING_USER_STATUS = "Awaiting user";
    private static final String VALID_STATUS = "Valid";
    /**
     * Starts at -1 rather than 0 until setId or the full constructor assigns a value; spsRequestId
     * has no initializer and starts at 0.
     */
    private long id = -1L;
    private String domainName;
    private String fullPath;
    private String token;
    private String status;
    private String errorMessage;
    /**
     * The three Date fields are held by reference: the constructor and setters keep the caller's
     * object and getters hand it back, so mutating a returned Date changes this record.
     */
    private Date expiresTimestamp;
    private Date requestTimestamp;
    private Date validatedTimestamp;
    private String redirectFullPath;
    private String responseBody;
    private long spsRequestId;

    public DomainValidationStatus() {}

    /**
     * Assigns every field with no checks, so nulls pass straight through; isPending and isValid
     * later rely on status being non-null.
     */
    public DomainValidationStatus(long id, String domainName, String fullPath, String token, String status,
                                  String errorMessage, Date expiresTimestamp, Date requestTimestamp, Date validatedTimestamp,
                                  String redirectFullPath, String responseBody, long spsRequestId) {
        this.id = id;
        this.domainName = domainName;
        this.fullPath = fullPath;
        this.token = token;
        this.status = status;
        this.errorMessage = errorMessage;
        this.expiresTimestamp = expiresTimestamp;
        this.requestTimestamp = requestTimestamp;
        this.validatedTimestamp = validatedTimestamp;
        this.redirectFullPath = redirectFullPath;
        this.responseBody = responseBody;
        this.spsRequestId = spsRequestId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getFullPath() {
        return fullPath;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public Date getExpiresTimestamp() {
        return expiresTimestamp;
    }

    public void setExpiresTimestamp(Date expiresTimestamp) {
        this.expiresTimestamp = expiresTimestamp;
    }

    public Date getRequestTimestamp() {
        return requestTimestamp;
    }

    public void setRequestTimestamp(Date requestTimestamp) {
        this.requestTimestamp = requestTimestamp;
    }

    public Date getValidatedTimestamp() {
        return validatedTimestamp;
    }

    public void setValidatedTimestamp(Date validatedTimestamp) {
        this.validatedTimestamp = validatedTimestamp;
    }

    public String getRedirectFullPath() {
        return redirectFullPath;
    }

    public void setRedirectFullPath(String redirectFullPath) {
        this.redirectFullPath = redirectFullPath;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }

    public long getSpsRequestId() {
        return spsRequestId;
    }

    public void setSpsRequestId(long spsRequestId) {
        this.spsRequestId = spsRequestId;
    }

    /**
     * True only when status equals "Awaiting user" ignoring case and responseBody is non-empty;
     * for example, status "awaiting USER" with body "" gives false. A null status throws
     * NullPointerException, and a null responseBody throws only once the status has matched,
     * because of the short-circuiting &&.
     */
    @JsonIgnore
    public boolean isPending() {
        return status.equalsIgnoreCase(AWAITING_USER_STATUS) && !responseBody.isEmpty();
    }

    /**
     * Follows the same rule as isPending with the "Valid" status: status "valid" with a non-empty
     * body gives true, and an empty body gives false. The same null behaviour applies.
     */
    @JsonIgnore
    public boolean isValid() {
        return status.equalsIgnoreCase(VALID_STATUS) && !responseBody.isEmpty();
    }
}
