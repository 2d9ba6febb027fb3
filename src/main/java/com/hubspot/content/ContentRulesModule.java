/*
 * Registers bounce classifiers with Guice as two multibound sets: Set<BounceRule> with thirty-five
 * entries and Set<BounceRuleMatcher> with eight. Each to() target must implement its set's
 * interface, or the generic builder rejects it at compile time. Guice checks whether each bound
 * class can be constructed when the injector is created, not on first lookup.
 */
package com.hubspot.content;

import com.google.inject.multibindings.Multibinder;

public class ContentRulesModule extends AbstractGuiceModule {
    @Override
    protected void configure() {
        // Classifiers enter the injected Set<BounceRule> in the order listed here, and
        // Guice iterates the set in that same order.
        Multibinder<BounceRule> binder = Multibinder.newSetBinder(binder(), BounceRule.class);

        // Position in this list is all that orders the set. DeliveredClassifier is bound first, so
        // anything that walks the set reaches it before every other rule.
        binder.addBinding().to(DeliveredClassifier.class);
        binder.addBinding().to(UnknownUserStatusCodeClassifier.class);
        binder.addBinding().to(DnsFailureClassifier.class);
        binder.addBinding().to(DnsStatusClassifier.class);
        binder.addBinding().to(UnknownNetworkFailureRules.class);
        binder.addBinding().to(ConnectionFailureClassifier.class);
        binder.addBinding().to(TimeoutRules.class);
        binder.addBinding().to(TimeoutStatusCodeClassifier.class);
        // IpReputationBounceClassifier and IpReputationClassifier, bound further down, are
        // distinct classes, and both appear in the set.
        binder.addBinding().to(IpReputationBounceClassifier.class);
        binder.addBinding().to(ThrottlingBounceRules.class);
        binder.addBinding().to(ThrottlingStatusCodeClassifier.class);
        binder.addBinding().to(MailboxBounceClassifier.class);
        binder.addBinding().to(StatusCodeBounceClassifier.class);
        binder.addBinding().to(SpamBounceRules.class);
        binder.addBinding().to(SpamStatusCodeClassifier.class);
        binder.addBinding().to(DomainReputationClassifier.class);
        binder.addBinding().to(UnknownUserBounceRules.class);
        // MailboxMisconfigurationRules and MailboxMisconfigRule are separate classes, and each
        // joins the set.
        binder.addBinding().to(MailboxMisconfigurationRules.class);
        binder.addBinding().to(MailboxMisconfigRule.class);
        binder.addBinding().to(PolicyBounceRules.class);
        binder.addBinding().to(GreylistingBounceClassifier.class);
        binder.addBinding().to(EhloFailureClassifier.class);
        binder.addBinding().to(IpReputationClassifier.class);
        binder.addBinding().to(TlsFailureClassifier.class);
        binder.addBinding().to(TlsFailureRules.class);
        binder.addBinding().to(NetworkFailureStatusCodeClassifier.class);
        binder.addBinding().to(DmarcFailureClassifier.class);
        binder.addBinding().to(MimecastBounceRules.class);
        binder.addBinding().to(SymantecBounceRules.class);
        binder.addBinding().to(PostmasterFacebookRules.class);
        binder.addBinding().to(AolIpReputationRules.class);
        binder.addBinding().to(HotmailBounceRules.class);
        binder.addBinding().to(SenderDomainBounceRules.class);
        binder.addBinding().to(CloudmarkBounceClassifier.class);
        binder.addBinding().to(IpReputationRules.class);

        // Several classes below are also bound as BounceRule above. The two sets are
        // separate bindings, so whether they share an instance depends on each class's scope.
        // LocawebBounceClassifier appears only in this set.
        Multibinder<BounceRuleMatcher> bounceMatcherBinder = Multibinder.newSetBinder(binder(), BounceRuleMatcher.class);

        // This set iterates in the order listed here, which differs from the BounceRule list. For
        // example, HotmailBounceRules comes before AolIpReputationRules here but after it above.
        bounceMatcherBinder.addBinding().to(IpReputationBounceClassifier.class);
        bounceMatcherBinder.addBinding().to(MimecastBounceRules.class);
        bounceMatcherBinder.addBinding().to(HotmailBounceRules.class);
        bounceMatcherBinder.addBinding().to(AolIpReputationRules.class);
        bounceMatcherBinder.addBinding().to(LocawebBounceClassifier.class);
        bounceMatcherBinder.addBinding().to(PostmasterFacebookRules.class);
        bounceMatcherBinder.addBinding().to(CloudmarkBounceClassifier.class);
        bounceMatcherBinder.addBinding().to(IpReputationRules.class);
    }
}
