/*
 * Defines an immutable ad account value and a static descriptor that names the five AdAccount
 * fields to request and turns a fetched AdAccount into a FacebookAdAccountWrapper. The conversion
 * parses the "act_"-prefixed id through AccountIds.parseAccountId and maps the numeric status code
 * through AdAccountStatus.fromStatusCode.
 */
package com.hubspot.content;

import com.restfb.types.ads.AdAccount;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class AdAccountInfo implements Identifiable3 {
    public static final WrapperDescriptor<AdAccount, FacebookAdAccountWrapper>
            adAccountMapper = WrapperDescriptor.<AdAccount, FacebookAdAccountWrapper>builder()
            .addFields(AdAccountField.ID, AdAccountField.NAME, AdAccountField.CURRENCY, AdAccountField.TIMEZONE_NAME, AdAccountField.ACCOUNT_STATUS)
            .setWrappedClass(AdAccount.class).setWrapperClass(FacebookAdAccountWrapper.class)
            .setFromFacebook(
                    facebookAdAccount -> FacebookAdAccountWrapper.builder()
                            .setCurrency2(facebookAdAccount.getCurrency())
                            .setId(AccountIds.parseAccountId(facebookAdAccount.getId()))
                            .setName45(facebookAdAccount.getName())
                            .setTimezoneName2(facebookAdAccount.getTimezoneName())
                            .setStatus(AdAccountStatus.fromStatusCode(facebookAdAccount.getAccountStatus()))
                            .build())
            .build();

    public abstract String getCurrency();

    public abstract String getTimezoneName();

    public abstract AdAccountStatus getAccountStatus();

    @Override
    public abstract Optional<Long> getId3();

    public abstract String getName();
}
