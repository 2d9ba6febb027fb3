/*
 * Registers the rich text tag under the name email_unsubscribe_confirmation, inheriting all
 * parameters and rendering from RichTextTag unchanged.
 */
package com.hubspot.content;

import com.hubspot.jinjava.doc.annotations.JinjavaDoc;

@JinjavaDoc(
        value = "Email unsubscribe confirmation",
        hidden = true
)
public class EmailUnsubscribeConfirmationModule extends RichTextTag {
    private static final long serialVersionUID = 3285196073702111957L;

    @Override
    public String getName() {
        return "email_unsubscribe_confirmation";
    }
}
