package com.hubspot.content;

import com.restfb.types.ads.AdAccount;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@ImmutableStyle
public abstract class AdAccountInfo implements Identifiable3 {
    /**
     * The lambda reads only the fields listed in addFields. The id goes through parseAccountId,
     * which strips the "act_" prefix, whereas the other entity mappers call Long.parseLong
     * directly.
     */
    public static final WrapperDescriptor<AdAccount, FacebookAdAccountWrapper>
            adAccountMapper = WrapperDescriptor.builder()
            .addFields(AdAccountField.ID, AdAccountField.NAME, AdAccountField.CURRENCY, AdAccountField.TIMEZONE_NAME, AdAccountField.ACCOUNT_STATUS)
            .facebookType(AdAccount.class).wrapperType(FacebookAdAccountWrapper.class)
            .fromFacebook(
                    facebookAdAccount -> FacebookAdAccountWrapper.builder()
                            .currency(facebookAdAccount.getCurrency())
                            .id(AccountIds.parseAccountId(facebookAdAccount.getId()))
                            .name(facebookAdAccount.getName())
                            .timezoneName(facebookAdAccount.getTimezoneName())
                            .accountStatus(AdAccountStatus.fromStatusCode(facebookAdAccount.getAccountStatus()))
                            .build())
            .build();

    public abstract String getCurrency();

    public abstract String getTimezoneName();

    public abstract AdAccountStatus getAccountStatus();

    @Override
    public abstract Optional<Long> getId3();

    public abstract String getName();
}
