/*
 * Lists the kinds of email, each tied to a default ContactProtos id level, either campaign or
 * campaign group. A static table maps each State to an optional type, and fromState reads it,
 * turning unmapped states into empty. fromEmail picks a type from an Email in priority order:
 * blank state, A/B test id, local-timezone flag, a recognized subcategory, then state. Three
 * helpers scan every State and collect the names whose mapped type passes their filters.
 */
package com.hubspot.content.model;

import com.google.common.base.Objects;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;
import com.hubspot.content.ContactProtos;

import java.util.Collection;
import java.util.Optional;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum EmailType
{
    BATCH_EMAIL( ContactProtos.Property.Key.PropertyKey.EmailId.IdLevel.EMAIL_API_CAMPAIGN ),
    AB_EMAIL( ContactProtos.Property.Key.PropertyKey.EmailId.IdLevel.EMAIL_API_CAMPAIGN_GROUP ),
    AUTOMATED_EMAIL( ContactProtos.Property.Key.PropertyKey.EmailId.IdLevel.EMAIL_API_CAMPAIGN_GROUP ),
    BLOG_EMAIL( ContactProtos.Property.Key.PropertyKey.EmailId.IdLevel.EMAIL_API_CAMPAIGN_GROUP ),
    BLOG_EMAIL_CHILD( ContactProtos.Property.Key.PropertyKey.EmailId.IdLevel.EMAIL_API_CAMPAIGN ),
    FOLLOWUP_EMAIL( ContactProtos.Property.Key.PropertyKey.EmailId.IdLevel.EMAIL_API_CAMPAIGN ),
    LOCALTIME_EMAIL( ContactProtos.Property.Key.PropertyKey.EmailId.IdLevel.EMAIL_API_CAMPAIGN_GROUP ),
    OPTIN_EMAIL( ContactProtos.Property.Key.PropertyKey.EmailId.IdLevel.EMAIL_API_CAMPAIGN ),
    OPTIN_FOLLOWUP_EMAIL( ContactProtos.Property.Key.PropertyKey.EmailId.IdLevel.EMAIL_API_CAMPAIGN ),
    RESUBSCRIBE_EMAIL( ContactProtos.Property.Key.PropertyKey.EmailId.IdLevel.EMAIL_API_CAMPAIGN ),
    RSS_EMAIL( ContactProtos.Property.Key.PropertyKey.EmailId.IdLevel.EMAIL_API_CAMPAIGN_GROUP ),
    RSS_EMAIL_CHILD( ContactProtos.Property.Key.PropertyKey.EmailId.IdLevel.EMAIL_API_CAMPAIGN ),
    SINGLE_SEND_API( ContactProtos.Property.Key.PropertyKey.EmailId.IdLevel.EMAIL_API_CAMPAIGN_GROUP );

    private static final Logger LOG = LoggerFactory.getLogger( EmailType.class );
    /**
     * isBatchLike is true only for these four: BATCH_EMAIL, LOCALTIME_EMAIL, BLOG_EMAIL_CHILD and
     * RSS_EMAIL_CHILD.
     */
    private static final Set<EmailType> batchLikeTypes = ImmutableSet.of( BATCH_EMAIL, LOCALTIME_EMAIL, BLOG_EMAIL_CHILD, RSS_EMAIL_CHILD );
    private final ContactProtos.Property.Key.PropertyKey.EmailId.IdLevel defaultIdLevel;
    /**
     * PAGE_STUB maps explicitly to empty; states missing from the table get null from get(), which
     * fromState also turns into empty. A state entered twice makes build() throw
     * IllegalArgumentException.
     */
    private static final ImmutableMap<State, Optional<EmailType>> stateToType = ImmutableMap.<State, Optional<EmailType>>builder()
            .put( State.AUTOMATED, Optional.of( AUTOMATED_EMAIL ) )
            .put( State.AUTOMATED_SENDING, Optional.of( AUTOMATED_EMAIL ) )
            .put( State.AUTOMATED_DRAFT, Optional.of( AUTOMATED_EMAIL ) )
            .put( State.AUTOMATED_FOR_FORM, Optional.of( AUTOMATED_EMAIL ) )
            .put( State.AUTOMATED_FOR_FORM_DRAFT, Optional.of( AUTOMATED_EMAIL ) )
            .put( State.AUTOMATED_FOR_FORM_LEGACY, Optional.of( AUTOMATED_EMAIL ) )
            .put( State.AUTOMATED_FOR_FORM_BUFFER, Optional.of( AUTOMATED_EMAIL ) )
            .put( State.BLOG_EMAIL_DRAFT, Optional.of( BLOG_EMAIL ) )
            .put( State.BLOG_EMAIL_PUBLISHED, Optional.of( BLOG_EMAIL ) )
            .put( State.DRAFT, Optional.of( BATCH_EMAIL ) )
            .put( State.DRAFT_AB, Optional.of( AB_EMAIL ) )
            .put( State.DRAFT_AB_VARIANT, Optional.of( AB_EMAIL ) )
            .put( State.ERROR, Optional.of( BATCH_EMAIL ) )
            .put( State.LOSER_AB_VARIANT, Optional.of( AB_EMAIL ) )
            .put( State.PAGE_STUB, Optional.empty() )
            .put( State.PRE_PROCESSING, Optional.of( BATCH_EMAIL ) )
            .put( State.PROCESSING, Optional.of( BATCH_EMAIL ) )
            .put( State.PUBLISHED, Optional.of( BATCH_EMAIL ) )
            .put( State.PUBLISHED_AB, Optional.of( AB_EMAIL ) )
            .put( State.PUBLISHED_AB_VARIANT, Optional.of( AB_EMAIL ) )
            .put( State.SCHEDULED_AB, Optional.of( AB_EMAIL ) )
            .put( State.PUBLISHED_OR_SCHEDULED, Optional.of( BATCH_EMAIL ) )
            .put( State.RSS_TO_EMAIL_DRAFT, Optional.of( RSS_EMAIL ) )
            .put( State.RSS_TO_EMAIL_PUBLISHED, Optional.of( RSS_EMAIL ) )
            .put( State.SCHEDULED, Optional.of( BATCH_EMAIL ) )
            .build();

    private EmailType( ContactProtos.Property.Key.PropertyKey.EmailId.IdLevel defaultIdLevel )
    {
        this.defaultIdLevel = defaultIdLevel;
    }

    public ContactProtos.Property.Key.PropertyKey.EmailId.IdLevel getDefaultIdLevel()
    {
        return this.defaultIdLevel;
    }

    public boolean isBatchLike()
    {
        return batchLikeTypes.contains( this );
    }

    public static Optional<EmailType> fromState( State state )
    {
        // firstNonNull replaces the null that an unlisted state yields, so callers always get an
        // Optional.
        return ( Optional<EmailType> ) Objects.firstNonNull( stateToType.get( state ), Optional.empty() );
    }

    public static Optional<EmailType> fromEmail( Email email )
    {
        // A blank state is logged and yields empty before any other field is looked at.
        if ( Strings.isNullOrEmpty( email.getState() ) )
        {
            LOG.error( "{}-{} - Error finding email type. State field is blank", email.getPortalId(), email.getId() );
            return Optional.empty();
        }
        // A/B checks come first, so an email with abTestId 5 and the local-timezone flag set is
        // AB_EMAIL; an abTestId of null or 0 skips this branch.
        if ( email.getAbTestId() != null && email.getAbTestId() > 0L )
        {
            return Optional.of( AB_EMAIL );
        }
        if ( email.getIsLocalTimezoneSend() )
        {
            return Optional.of( LOCALTIME_EMAIL );
        }
        if ( !Strings.isNullOrEmpty( email.getSubcategory() ) )
        {
            Optional<SubCategory> subcat = Optional.empty();
            try
            {
                // valueOf throws IllegalArgumentException for a name that is not a SubCategory
                // constant; it is caught here, so the type falls back to the state.
                subcat = Optional.of( SubCategory.valueOf( email.getSubcategory() ) );
            }
            catch ( Exception ignored )
            {
            }
            if ( subcat.isPresent() )
            {
                // Has no default branch, so any SubCategory other than these six also falls
                // through to the state lookup.
                switch ( subcat.get() )
                {
                    case optin_email:
                        return Optional.of( OPTIN_EMAIL );
                    case optin_followup_email:
                        return Optional.of( OPTIN_FOLLOWUP_EMAIL );
                    case blog_email_child:
                        return Optional.of( BLOG_EMAIL_CHILD );
                    case single_send_api:
                        return Optional.of( SINGLE_SEND_API );
                    case resubscribe_email:
                        return Optional.of( RESUBSCRIBE_EMAIL );
                    case rss_to_email_child:
                        return Optional.of( RSS_EMAIL_CHILD );
                }
            }
        }
        // State.valueOf is not guarded here, so a state string that is not a State constant throws
        // IllegalArgumentException to the caller.
        Optional<EmailType> typeFromSubCat = fromState( State.valueOf( email.getState() ) );
        if ( !typeFromSubCat.isPresent() )
        {
            // Reached for PAGE_STUB and for states missing from the table; the result is still
            // returned, empty.
            LOG.error( "{}-{} - Error finding email type. State={}, SubCategory={}, AbTestId={}, RssEmailId={}", email
                    .getPortalId(), email.getId(), email.getSubcategory(), email.getAbTestId(), email.getRssEmailId() );
        }
        return typeFromSubCat;
    }

    /**
     * Collects published states that have a mapped type, so PAGE_STUB is excluded; each call
     * builds a new set with no fixed order.
     */
    public static Collection<String> getPublishedStateNames()
    {
        Set<String> names = Sets.newHashSet();
        for ( State s : State.values() )
        {
            if ( fromState( s ).isPresent() && s.isPublished() )
            {
                names.add( s.name() );
            }
        }
        return names;
    }

    /**
     * Gives the names of every state, published or not, whose type is in the given set.
     */
    public static Collection<String> toStateNames( Set<EmailType> types )
    {
        Set<String> names = Sets.newHashSet();
        for ( State s : State.values() )
        {
            // Checks isPresent before get(), so get() is never called on an empty Optional.
            if ( fromState( s ).isPresent() && types.contains( fromState( s ).get() ) )
            {
                names.add( s.name() );
            }
        }
        return names;
    }

    /**
     * Keeps a state only if it has a mapped type, is published, and that type is in the given set;
     * an empty set gives an empty result.
     */
    public static Collection<String> getPublishedStateNamesFor( Set<EmailType> types )
    {
        Set<String> names = Sets.newHashSet();
        for ( State s : State.values() )
        {
            if ( fromState( s ).isPresent() && s.isPublished() && types.contains( fromState( s ).get() ) )
            {
                names.add( s.name() );
            }
        }
        return names;
    }
}
