package com.hubspot.content;

/**
 * Column operator "lte" of exported campaign columns, as {@link DetailView3}.
 */
public class ExportView extends DetailView3 {
}
