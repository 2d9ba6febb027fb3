/*
 * Runs the lifecycle of A/B tests on content records: creating a variant from a page, loading and
 * sorting a test's records, promoting a winner, unlinking a test and rerunning a loser. Each
 * operation reads records through the content service or the variant repository, sorts them with
 * loadAbTestVariants into master, active variant and others, then rewrites their state, ab status,
 * slug and test id. It hands each changed record to the repository's deleteModel. Repository and
 * service instances are fetched from their providers on every use, new test ids come from the
 * ticket client, and winner promotion also remaps site menu page ids from losers to the winner.
 */
package com.hubspot.content.data.ab;

import static com.hubspot.content.OptionalConverter.toJavaOptional;
import static com.hubspot.content.Preconditions2.checkArgument;
import static com.hubspot.content.Preconditions2.checkNotNull;
import static com.hubspot.content.Preconditions2.getOptionalOrNotFound;
import static com.hubspot.content.Preconditions2.getOptionalOrNotFoundFormatted;
import static com.hubspot.content.model.ABStatus.MASTER;
import static com.hubspot.content.model.ABStatus.VARIANT;
import static com.hubspot.content.model.State.DRAFT;
import static com.hubspot.content.model.State.DRAFT_AB;
import static com.hubspot.content.model.State.DRAFT_AB_VARIANT;
import static com.hubspot.content.model.State.LOSER_AB_VARIANT;
import static com.hubspot.content.model.State.PUBLISHED_AB;
import static com.hubspot.content.model.State.PUBLISHED_AB_VARIANT;
import static com.hubspot.content.model.State.PUBLISHED_OR_SCHEDULED;

import com.google.inject.Provider;
import com.google.inject.name.Named;
import com.hubspot.content.Environment2;
import com.hubspot.content.Value2;
import com.hubspot.content.data.content.BaseContentDAO;
import com.hubspot.content.data.content.BaseContentRepository;
import com.hubspot.content.data.content.BaseContentService;
import com.hubspot.content.data.content.ContentAbVariantRepository;
import com.hubspot.content.data.content.ContentCloneRequest;
import com.hubspot.content.data.menus.SiteMenuRepository;
import com.hubspot.content.ForbiddenException;
import com.hubspot.content.BadRequestException;
import com.hubspot.content.HttpException;
import com.hubspot.content.HubLimitsService;
import com.hubspot.content.AccessLevel;
import com.hubspot.content.TicketIdClient;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.content.model.ABStatus;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.State;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AbTestApiService<M extends Content, D extends BaseContentDAO<M>, R extends BaseContentRepository<M, D>, S extends BaseContentService<M, D, R>> {
    private static final Logger LOG = LoggerFactory.getLogger(AbTestApiService.class);
    /**
     * Prefix for generated variant slugs: createVariant and rerunAbTest append a random UUID to
     * it, so each variant gets its own slug.
     */
    public static final String VARIANT_SLUG_INFIX = "-ab-variant-";

    private final ContentAbVariantRepository abVariantRepository;
    /**
     * Providers rather than instances; each method calls get() at the point of use.
     */
    private final Provider<R> contentRepositoryProvider;
    private final Provider<S> contentServiceProvider;
    private final HubLimitsService hubsClient;
    private final Environment2 environment;
    private TicketIdClient ticketClient;
    private SiteMenuRepository siteMenuRepository;
    /**
     * Namespace passed to the ticket client when createVariant allocates a new A/B test id; it is
     * read with get() at that moment.
     */
    private Value2<String> ticketNamespace;


    @Inject
    public AbTestApiService(Provider<R> contentRepositoryProvider, ContentAbVariantRepository contentAbVariantRepository, HubLimitsService hubsClient, Environment2 environment, TicketIdClient ticketClient, Provider<S> contentServiceProvider, SiteMenuRepository siteMenuRepository, @Named("hubspot.tickets.buffer") Value2<String> ticketNamespace) {
        abVariantRepository = contentAbVariantRepository;
        this.contentRepositoryProvider = contentRepositoryProvider;
        this.hubsClient = hubsClient;
        this.environment = environment;
        this.ticketClient = ticketClient;
        this.ticketNamespace = ticketNamespace;
        this.contentServiceProvider = contentServiceProvider;
        this.siteMenuRepository = siteMenuRepository;
    }

    /**
     * Outside a deployed environment every portal may run A/B tests. When deployed, the portal's
     * hub record must exist and grant CONTENT_AB_TESTING, and a missing record yields false.
     */
    private boolean isAbTestingEnabled(int portalId) {
        if (environment.isDeployed()) {
            return toJavaOptional(hubsClient.findById(portalId))
                    .map((record) -> record.hasAccess(AccessLevel.CONTENT_AB_TESTING))
                    .orElse(false);
        } else {
            return true;
        }
    }

    /**
     * Detaches the master from an A/B test, raising not-found when no master exists. Its new state
     * depends on whether it was PUBLISHED_AB and whether other records remain. For example, a
     * PUBLISHED_AB master with no other records becomes PUBLISHED_OR_SCHEDULED, while a draft
     * master with two other records becomes DRAFT_AB.
     */
    public void unlinkAbTest(int portalId, Long abTestId) {
        AbMasterAndVariant<M> versions = loadAbTestVariants(portalId, abTestId);
        M master = getOptionalOrNotFoundFormatted(versions.getMaster(), "Unable to locate a/b test %s", abTestId);
        if (PUBLISHED_AB.equals(master.getCurrentState())) {
            if (versions.getOtherVariants().isEmpty()) {
                master.setState(PUBLISHED_OR_SCHEDULED.name());
            } else {
                master.setState(PUBLISHED_AB.name());
            }
        } else {
            if (versions.getOtherVariants().isEmpty())
                master.setState(DRAFT.name());
            else
                master.setState(DRAFT_AB.name());
        }
        // The test id and ab status are cleared only when no other records remain; otherwise the
        // master keeps both.
        if (versions.getOtherVariants().isEmpty()) {
            master.setAbTestId(null);
            master.setAbStatus(null);
        }
        // The active variant, if any, is only passed to the repository's afterStore; its own
        // fields are not changed here.
        if (versions.getVariant().isPresent()) {
            contentRepositoryProvider.get().afterStore(versions.getVariant().get());
        }
        contentRepositoryProvider.get().deleteModel(master);
    }

    /**
     * Makes winnerId the master of the test and marks every other record of the test a loser.
     */
    public void promoteWinner(int portalId, Long abTestId, Long winnerId) {
        // The winner must exist (not-found otherwise) and carry this test id. Objects.equals also
        // handles a null test id on the winner, which fails the match and gives a 409.
        if (!Objects.equals(abTestId, checkNotNull(contentServiceProvider.get().getContentRepository().getById(portalId, winnerId), "The content with id %s was not found in our system", winnerId).getAbTestId())) {
            throw new HttpException(409, String.format("The winner id %s was not found in the ab test %s.", winnerId, abTestId));
        }
        AbMasterAndVariant<M> versions = loadAbTestVariants(portalId, abTestId);
        M master = getOptionalOrNotFoundFormatted(versions.getMaster(), "Unable to locate a/b test %s", abTestId);

        String oldSlug = master.getSlug();

        // allVersions is the holder's own otherVariants list, so the master and the active variant
        // are appended to it and the loop visits every record of the test.
        List<M> allVersions = versions.getOtherVariants();
        allVersions.add(master);

        if(versions.getVariant().isPresent()){
            allVersions.add(versions.getVariant().get());
        }
        Map<Long, Long> contentIdMap = new HashMap<>();

        // Example: master 10 has slug pricing, variant 11 is the winner. Record 11 takes slug
        // pricing, becomes MASTER, and gets PUBLISHED_AB or DRAFT_AB from its published flag.
        // Record 10 becomes LOSER_VARIANT with slug pricing- plus a UUID, so the two slugs differ,
        // and the map gets 10 to 11.
        for (M version : allVersions) {
            if(version.getId().equals(winnerId)){
                // The winner inherits the old master's slug unless it already is the master.
                if(!version.getId().equals(master.getId())){
                    version.setSlug(oldSlug);
                }
                version.setAbStatus(ABStatus.MASTER);
                if(version.getIsPublished()){
                    version.setState(PUBLISHED_AB.name());
                } else {
                    version.setState(DRAFT_AB.name());
                }
            } else {
                version.setAbStatus(ABStatus.LOSER_VARIANT);
                version.setState(LOSER_AB_VARIANT.name());

                if(version.getId().equals(master.getId())){
                    version.setSlug(oldSlug + "-" + UUID.randomUUID().toString());
                }
                // Every loser id, the old master included, is mapped to the winner id for the menu
                // remap.
                contentIdMap.put(version.getId(), winnerId);
            }
            // Every record, the winner included, is passed to deleteModel after its fields are
            // set.
            contentRepositoryProvider.get().deleteModel(version);
        }
        // The map is empty when the winner was the test's only record.
        siteMenuRepository.remapPageIds(portalId, contentIdMap);
    }

    /**
     * Starts or joins an A/B test for contentId and returns the variant record. Portals without
     * A/B access get a forbidden error, missing content gets a not-found error, and a loser
     * variant gets a bad-request error.
     */
    public M createVariant(int portalId, Long contentId, String variantName) {
        if (!isAbTestingEnabled(portalId)) {
            throw new ForbiddenException("You need to upgrade to be allowed to create A/B Tests");
        }

        final M originalContent = checkNotNull(contentServiceProvider.get().getContentRepository().getById(portalId, contentId), "The content with id %s was not found in our system", contentId);
        if(originalContent.getAbStatus() == ABStatus.LOSER_VARIANT){
            throw new BadRequestException("A variation can not be created from a loser variant.");
        }

        Optional<M> existingVariant = Optional.empty();
        // Content already in a test keeps its test id; content without one gets a fresh id from
        // the ticket client.
        if (Truthiness.truthy(originalContent.getAbTestId())) {
            // Looks among related records, other than the content itself, for one in an active A/B
            // state. If one is found it is returned as is, with nothing cloned or saved. If none
            // is found, the content keeps its test id and a new variant is cloned below.
            existingVariant = abVariantRepository.findRelatedVariations(
                    originalContent.getPortalId(), contentId).stream()

                    // filter out the original content
                    .filter(content -> !Objects.equals(content.getId(), originalContent.getId()))

                    // if there are still many variants then we will go with the first.
                    .filter(content -> content.getCurrentState().isActiveAb())

                    .map(content -> (M) content)
                    .findFirst();

            if (existingVariant.isPresent()) {
                //if there is already a variant created return that
                LOG.warn("There is already a variant with id {} for ab_test_id {}. Returning that instead.", existingVariant.get().getId(), originalContent.getAbTestId());
                return existingVariant.get();
            }
        } else {
            originalContent.setAbTestId(ticketClient.getNextTicketId(ticketNamespace.get()));
        }

        // The source becomes the master: PUBLISHED_AB when published, DRAFT_AB otherwise, with
        // MASTER status. It is passed to deleteModel before the clone is made.
        if (originalContent.getIsPublished()) {
            originalContent.setState(PUBLISHED_AB.name());
        } else {
            originalContent.setState(DRAFT_AB.name());
        }

        originalContent.setAbStatus(MASTER);
        contentRepositoryProvider.get().deleteModel(originalContent);

        // The clone is flagged variant-only, named variantName, and given VARIANT status, a slug
        // made from the prefix and a random UUID, and DRAFT_AB_VARIANT state, whether or not the
        // master is published.
        ContentCloneRequest request = new ContentCloneRequest.Builder()
                .setIsVariantOnly(Optional.of(true))
                .setName(Optional.of(variantName))
                .setAbStatus(Optional.of(ABStatus.VARIANT))
                .setSlug(Optional.of(VARIANT_SLUG_INFIX + UUID.randomUUID()))
                .setState(Optional.of(DRAFT_AB_VARIANT.name()))
                .buildCopy();
        return contentServiceProvider.get().cloneContent(originalContent, request);
    }

    /**
     * Sorts the test's records into slots. A record in an A/B master state goes to master.
     * Otherwise a record with VARIANT status or a DRAFT_AB_VARIANT or PUBLISHED_AB_VARIANT state
     * goes to variant, and the rest go to the other variants. A later match overwrites an earlier
     * one in a single slot, and an empty result leaves every slot empty.
     */
    public AbMasterAndVariant<M> loadAbTestVariants(int portalId, long abTestId) {
        AbMasterAndVariant<M> master = new AbMasterAndVariant<>();
        // The repository's list of content records is retyped to M by an unchecked double cast, so
        // its elements are assumed to be of this service's content type.
        List<M> variants = (List<M>) (List<? extends Content>) abVariantRepository.findVariationsByTestId(portalId, abTestId);
        for(M variant : variants){
            if(variant.getCurrentState().isAbMaster()){
                master.setMaster(Optional.of(variant));
            } else if (variant.getAbStatus() == ABStatus.VARIANT || variant.getCurrentState() == State.DRAFT_AB_VARIANT || variant.getCurrentState() == State.PUBLISHED_AB_VARIANT ) {
                master.setVariant(Optional.of(variant));
            } else {
                master.addOtherVariant(variant);
            }
        }
        // Fallback when no record has a master state: the last record with MASTER status becomes
        // master. That record also stays in whichever slot the first pass gave it.
        if(!master.getMaster().isPresent()){
            for(M variant : variants){
                if(variant.getAbStatus() == ABStatus.MASTER){
                    master.setMaster(Optional.of(variant));
                }
            }
        }
        return master;
    }

    /**
     * Reactivates a loser variant as the test's active variant.
     */
    public void rerunAbTest(Integer portalId, AbTestRerunRequest rerunRequest) {
        final M originalContent = checkNotNull(contentServiceProvider.get().getContentRepository().getById(portalId, rerunRequest.getRerunId()), "The content with id %s was not found in our system", rerunRequest.getRerunId());

        // The rerun record must be a loser and must belong to the test named in the request;
        // otherwise an argument error with these messages is raised.
        checkArgument(originalContent.getAbStatus() == ABStatus.LOSER_VARIANT,
                "Rerun test id must be from a loser variant for ab test id %s not %s.", rerunRequest.getAbTestId(), originalContent.getAbStatus());
        checkArgument(Objects.equals(originalContent.getAbTestId(), rerunRequest.getAbTestId()),
                "Ab Test Id %s in request does not match loser variant ab test id %s.", rerunRequest.getAbTestId(), originalContent.getAbTestId());

        AbMasterAndVariant<M> existingVersions = loadAbTestVariants(portalId, rerunRequest.getAbTestId());

        M master = getOptionalOrNotFoundFormatted(existingVersions.getMaster(),
                "Unable to find master for specified ab test id %s.", rerunRequest.getAbTestId());

        // A test may have only one active variant, so a rerun is refused while one exists.
        checkArgument(!existingVersions.getVariant().isPresent(),
                "Only one variant can be active per ab test id %s.", rerunRequest.getAbTestId());

        // An unknown state name raises not-found.
        State newState = getOptionalOrNotFound(State.findByName(rerunRequest.getNewState()), "Invalid state specified");

        // Only two states are accepted: DRAFT_AB_VARIANT always, and PUBLISHED_AB_VARIANT only
        // when the master is published. For example, PUBLISHED_AB_VARIANT with a draft master, or
        // plain DRAFT, is rejected as a bad request.
        if (newState == DRAFT_AB_VARIANT || (newState == PUBLISHED_AB_VARIANT && master.getIsPublished())) {
            originalContent.setState(newState.toString()); // set as active variant
            originalContent.setSlug(VARIANT_SLUG_INFIX + UUID.randomUUID()); // new slug for variant
            // With VARIANT status and a variant state, the record lands in the variant slot the
            // next time loadAbTestVariants runs.
            originalContent.setAbStatus(VARIANT);

            contentRepositoryProvider.get().deleteModel(originalContent);
        } else {
            throw new BadRequestException(String.format("Invalid state specified for rerun of ab test id %s", rerunRequest.getAbTestId()));
        }
    }
}
