/*
 * Lists six root kinds, from site_root to breadcrumb; the constants are lowercase, so name()
 * returns them exactly as written.
 */
package com.hubspot.content.model;

public enum RootType
{
    site_root,
    top_parent,
    parent,
    page_id,
    page_name,
    breadcrumb
}
