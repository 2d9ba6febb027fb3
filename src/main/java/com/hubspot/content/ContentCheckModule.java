/*
 * Registers eighteen BounceParser implementations with Guice as one multibound Set<BounceParser>.
 * Any class that injects that set receives an element for each binding below, in the order listed,
 * and Guice checks the bindings when the injector is created.
 */
package com.hubspot.content;

import com.google.inject.multibindings.Multibinder;

public class ContentCheckModule extends AbstractGuiceModule {

    @Override
    protected void configure() {
        // The generic builder only accepts classes that implement BounceParser, so a wrong class
        // fails to compile. A new parser is added by writing one more addBinding line.
        Multibinder<BounceParser> binder = Multibinder.newSetBinder(binder(), BounceParser.class);

        binder.addBinding().to(RemoteErrorParser.class);
        binder.addBinding().to(UndeliveredRecipientsParser.class);
        binder.addBinding().to(RemoteHostParser.class);
        binder.addBinding().to(SorryRecipientParser.class);
        binder.addBinding().to(Reject550Parser.class);
        binder.addBinding().to(BluebottleParser.class);
        binder.addBinding().to(DominoDirectoryParser.class);
        binder.addBinding().to(DiagnosticCodeParser.class);
        binder.addBinding().to(StatusCodeParser.class);
        binder.addBinding().to(SmtpStatusParser.class);
        binder.addBinding().to(NoMessageCollectedParser.class);
        binder.addBinding().to(EnhancedStatusParser.class);
        binder.addBinding().to(MailboxFullParser.class);
        binder.addBinding().to(UserNotFoundParser.class);
        binder.addBinding().to(QuotaExceededParser.class);
        binder.addBinding().to(FailedRecipientsParser.class);
        binder.addBinding().to(InvalidUserParser.class);
        binder.addBinding().to(PermanentFailureParser.class);
    }
}
