/*
 * Holds a single integer index, and can be built empty and filled through the setter or built with
 * the value directly.
 */
package com.hubspot.content.data.domains.ssl.tasks;

public class CheckAndSubmitForSecureEdgeHostnameIdxDTO {

    private int secureEdgeHostnameIdx;

    public CheckAndSubmitForSecureEdgeHostnameIdxDTO() {
    }
    public CheckAndSubmitForSecureEdgeHostnameIdxDTO(int secureEdgeHostnameIdx) {
        this.secureEdgeHostnameIdx = secureEdgeHostnameIdx;
    }

    public int getSecureEdgeHostnameIdx() {
        return secureEdgeHostnameIdx;
    }

    public void setSecureEdgeHostnameIdx(int secureEdgeHostnameIdx) {
        this.secureEdgeHostnameIdx = secureEdgeHostnameIdx;
    }
}
