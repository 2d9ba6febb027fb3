/*
 * Lists three screen keys in lowercase, so name() yields layouts, edit and global_widgets as
 * written.
 */
package com.hubspot.content.model;

public enum ScreenKey
{
    layouts, edit, global_widgets
}
