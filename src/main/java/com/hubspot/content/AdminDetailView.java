package com.hubspot.content;

/**
 * Column operator "range", as {@link AdminView2}.
 */
public class AdminDetailView extends AdminView2 {
}
