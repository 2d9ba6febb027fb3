/*
 * Registers the email rich text widget under the name email_view_as_web_page, inheriting rendering
 * unchanged from EmailRichTextWidget.
 */
package com.hubspot.content;

import com.hubspot.jinjava.doc.annotations.JinjavaDoc;

@JinjavaDoc(
        value = "Email web page module",
        hidden = true
)
public class EmailViewAsWebPageModule extends EmailRichTextWidget {
    private static final long serialVersionUID = 4068358304293580327L;

    @Override
    public String getName() {
        return "email_view_as_web_page";
    }
}
