/*
 * Holds string constants naming forms jobs and one key; interface fields are implicitly public,
 * static and final.
 */
package com.hubspot.content;

public interface FormsJobConstants {

    public static final String EXPORT_JOB_NAME = "contacts-formsubmissions-export";
    public static final String PURGE_PORTAL_JOB_NAME = "forms_purge_portal";
    public static final String PROBLEMATIC_SUBMISSIONS_KEY = "forms:form-submissions:problematic";
}
