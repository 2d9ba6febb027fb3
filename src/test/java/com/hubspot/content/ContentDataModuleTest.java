/*
 * Runs the content data layer against a database through a class-wide host. Models are saved
 * through repositories, services and DAOs and read back to check what the store keeps. One host
 * and database serve the whole class, so tests that list or count rows work under offsets of
 * PORTAL_ID or tables no other test fills, and results do not depend on test order. Several tests
 * insert rows with SQL through the host's Dbi to set up the extensions, contents and placements
 * that the code under test then reads.
 */
package com.hubspot.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSetMultimap;
import com.google.common.collect.Iterables;
import com.google.common.collect.Maps;
import com.google.common.collect.Multimap;
import com.google.common.collect.Multimaps;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.hubspot.content.data.blog.BlogDAO;
import com.hubspot.content.data.buffer.BufferDAO;
import com.hubspot.content.data.content.AttachToLangMasterRequest;
import com.hubspot.content.data.content.BlogPostRepository;
import com.hubspot.content.data.content.ContentLanguageService;
import com.hubspot.content.data.content.ContentLanguageVariantRepository;
import com.hubspot.content.data.content.EmailContentRepository;
import com.hubspot.content.data.content.EmailDAO;
import com.hubspot.content.data.content.GeneralContentRepository;
import com.hubspot.content.data.content.LandingPageService;
import com.hubspot.content.data.content.PageDAO;
import com.hubspot.content.data.content.PageRepository;
import com.hubspot.content.data.domains.DomainDAO;
import com.hubspot.content.data.domains.ssl.SslRequestDAO;
import com.hubspot.content.data.folders.FolderMetadataDAO;
import com.hubspot.content.data.layouts.LayoutRepository;
import com.hubspot.content.data.menus.SiteMenuRepository;
import com.hubspot.content.data.sitesettings.SiteSettingsRepository;
import com.hubspot.content.data.templates.LegacyListResourceTemplateDto;
import com.hubspot.content.data.templates.TemplateRepository;
import com.hubspot.content.data.templates.TemplatesService;
import com.hubspot.content.model.Blog;
import com.hubspot.content.model.BlogPost;
import com.hubspot.content.model.Category;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.Domain;
import com.hubspot.content.model.Email;
import com.hubspot.content.model.ExtensionResource;
import com.hubspot.content.model.FolderMetadata;
import com.hubspot.content.model.ISO639Code;
import com.hubspot.content.model.Page;
import com.hubspot.content.model.SiteMenu;
import com.hubspot.content.model.SiteSettings;
import com.hubspot.content.model.SslRequest;
import com.hubspot.content.model.SslRequestObjective;
import com.hubspot.content.model.SslRequestValidationScheme;
import com.hubspot.content.model.TemplateType;
import com.hubspot.content.model.layout.Layout;
import com.hubspot.content.model.requests.TemplatesRequest;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * Job: the content data layer as a host application starts it, ContentDataModule with the
 * bindings README names, on the test's MariaDB database holding the shipped schema.
 */
public class ContentDataModuleTest {
  /**
   * Base portal id; tests add small offsets to it to keep their rows apart.
   */
  private static final int PORTAL_ID = 53;
  /**
   * Started once for the class, so rows written by one test stay visible to the others.
   */
  @ClassRule
  public static final DataLayerHost HOST = new DataLayerHost();

  @Test
  public void repositoriesSaveFindListAndDeleteMenusTemplatesAndSiteSettings() {
    SiteMenu menu = new SiteMenu(PORTAL_ID, "main");
    ExtensionResource template = new ExtensionResource("<p>{{ content.name }}</p>", "custom/page.html");
    template.setPortalId(PORTAL_ID);
    // The same save, find, list and remove steps run for each of the three repositories, with the
    // model chosen by repository type.
    for (Class<? extends AbstractModelService> type : Arrays.asList(SiteMenuRepository.class, TemplateRepository.class, SiteSettingsRepository.class)) {
      AbstractModelService repository = HOST.get(type);
      // onTransitionStart stores the model and returns the persisted form, whose id the later
      // lookups use.
      PersistentModel first = repository.onTransitionStart(type == SiteMenuRepository.class ? menu : type == TemplateRepository.class ? template : new SiteSettings(PORTAL_ID));
      // The second template is an anonymous subclass whose initializer block sets its portal, site
      // 7 and folder 8 before it is saved.
      PersistentModel second = repository.onTransitionStart(type == SiteMenuRepository.class ? new SiteMenu(PORTAL_ID, "footer") : type == TemplateRepository.class ? new ExtensionResource("<p></p>", "custom/post.html") {{ setPortalId(PORTAL_ID); setSiteId(7L); setFolderId(8L); }} : new SiteSettings(PORTAL_ID));

      assertEquals(second.getId(), ((PersistentModel) repository.findById(PORTAL_ID, second.getId()).get()).getId());
      // Two models were saved under the portal, so the list holds two; after the first is removed
      // it holds one.
      assertEquals(2, repository.listFor(PORTAL_ID, ModelQuery.builder().asQuery()).size());
      repository.remove(first);
      // The simple name labels a failure with the repository under test.
      assertFalse(type.getSimpleName(), repository.findById(PORTAL_ID, first.getId()).isPresent());
      assertEquals(1, repository.listFor(PORTAL_ID, ModelQuery.builder().asQuery()).size());
    }
    // The menu passed to the first save still carries its own name afterwards.
    assertEquals("main", menu.getName());
    // The template kept was stored with its site, folder and update time.
    ExtensionResource stored = HOST.get(TemplateRepository.class).listFor(PORTAL_ID, ModelQuery.builder().asQuery()).get(0);
    // After the first is removed, the only template left is the second, so index 0 is the one with
    // site 7 and folder 8.
    assertEquals(Arrays.asList(7L, 8L, true), Arrays.asList(stored.getSiteId(), stored.getFolderId(), stored.getUpdated() != null));

    // A shared template of an extension, saved with its other properties, reads back with each and
    // is found by the template search and the editor's list.
    TemplateRepository templates = HOST.get(TemplateRepository.class);
    // Portal -1 holds the shared template; its initializer sets every property that the next
    // assertion reads back.
    long id = templates.onTransitionStart(new ExtensionResource("<p></p>", "custom/shared.html") {{ setPortalId(-1); setExtensionId("starter");
      setExtensionName("Starter"); setCategoryId(2L); setTemplateType(TemplateType.email); setIsApproved(true); setIsAvailableForNewContent(true);
      setAlwaysInTemplateEditor(true); setUpdatedBy("someone"); setThumbnailPath("thumbs/shared.png"); setSchemaVersion(2); }}).getId();
    // The extension row is inserted after the template is saved, with is_read_only false, and the
    // template is read back only after that.
    HOST.database.getDbi().withHandle(handle -> handle.insert("INSERT INTO extensions (id, is_read_only) VALUES (?, ?)", "starter", false));
    ExtensionResource read = (ExtensionResource) templates.findById(-1, (Object) id).get();
    // All ten properties are compared at once as lists, in the order the setters above ran.
    assertEquals(Arrays.asList("starter", "Starter", 2L, TemplateType.email, true, true, true, "someone", "thumbs/shared.png", 2),
        Arrays.asList(read.getExtensionId(), read.getExtensionName(), read.getCategoryId(), read.getTemplateType(), read.getIsApproved(),
            read.getIsAvailableForNewContent(), read.getAlwaysInTemplateEditor(), read.getUpdatedBy(), read.getThumbnailPath(), read.getSchemaVersion()));
    // The search filters on portal -1, category 2 and the email type's id, with default templates
    // excluded, and the saved template is its first hit.
    assertEquals(id, HOST.get(TemplatesService.class).searchTemplates(TemplatesRequest.builder().setPortalId(-1).setCategoryId(Optional.of(2))
        .setTemplateTypeId(Optional.of(TemplateType.email.getId())).setIncludeDefaultTemplates(Optional.of(false))).get(0).getId().longValue());
    // findAll is scanned by id, so templates from earlier saves may be present too.
    assertTrue(Iterables.contains(Iterables.transform(templates.findAll(), ExtensionResource::getId), id));

    // The portal's template kept, once deleted, is restored in place when next looked up at its path.
    templates.save(stored);
    // The return value is ignored; the assertion below reads the row again through queryByPath.
    HOST.get(TemplatesService.class).findTemplate(PORTAL_ID, "custom/post.html", false);
    // queryByPath can give null, so the result is wrapped before mapping to the id; a null then
    // fails against the expected id.
    assertEquals(Optional.of(stored.getId()), Optional.ofNullable(templates.queryByPath(PORTAL_ID, "custom/post.html", false)).map(ExtensionResource::getId));
  }

  @Test
  public void editorTemplatesCarryTheirExtensionsReadOnlyFlag() {
    // Shared templates of a read-only extension and of another, and a portal's own template at the
    // read-only one's path.
    TemplateRepository templates = HOST.get(TemplateRepository.class);
    // One extension is flagged read-only and one is not, and each has a shared, approved template
    // under its own folder.
    for (String extension : Arrays.asList("locked", "open")) {
      // Here the extension row exists before its template is saved.
      HOST.database.getDbi().withHandle(handle -> handle.insert(
          "INSERT INTO extensions (id, is_read_only) VALUES (?, ?)", extension, extension.equals("locked")));
      String path = "custom/" + extension + "/page.html";
      templates.onTransitionStart(new ExtensionResource("<p></p>", path) {{ setPortalId(-1);
        setExtensionId(extension); setIsApproved(true); setAlwaysInTemplateEditor(true); }});
    }
    // The portal's own template sits at the locked extension's path, for the editor listing
    // checked below.
    templates.onTransitionStart(new ExtensionResource("<p></p>", "custom/locked/page.html") {{
      setPortalId(PORTAL_ID + 4); }});
    Map<String, Boolean> readOnly = new HashMap<>();
    // findAll returns templates of every portal, keyed here by path; a later template at a path
    // replaces an earlier one in the map.
    templates.findAll().forEach(template -> readOnly.put(template.getPath(), template.getIsReadOnly()));
    assertEquals(Arrays.asList(true, false),
        Arrays.asList(readOnly.get("custom/locked/page.html"), readOnly.get("custom/open/page.html")));
    // The legacy listing groups the portal's files by folder; its first file under custom/locked
    // is expected to be the portal's own template, carrying the read-only flag.
    LegacyListResourceTemplateDto listed = HOST.get(TemplatesService.class)
        .getLegacyListResources(PORTAL_ID + 4, true).getTemplateFiles().get("custom/locked").getFiles().get(0);
    assertEquals(Arrays.asList(PORTAL_ID + 4, true),
        Arrays.asList(listed.getPortalId(), listed.getIsReadOnly()));
  }

  @Test
  public void contentsAreGroupedByTheirPlacementGuids() {
    // Two pages and a post of the portal under three guids; another portal's page under one of them.
    HOST.database.getDbi().withHandle(handle -> {
      // Each row is an id, a portal and a category; categories 1 and 3 come back below as landing
      // page and blog post.
      for (Object[] content : new Object[][] {
          {901L, PORTAL_ID, 1}, {902L, PORTAL_ID, 1}, {903L, PORTAL_ID, 3}, {904L, PORTAL_ID + 5, 1}}) {
        handle.insert("INSERT INTO contents (id, portal_id, category_id, state) VALUES (?, ?, ?, ?)",
            content[0], content[1], content[2], "PUBLISHED");
      }
      // Content 901 has two guids, and guid-a is also placed on 904 in another portal.
      for (Object[] placement : new Object[][] {{PORTAL_ID, 901L, "guid-a"}, {PORTAL_ID, 901L, "guid-b"},
          {PORTAL_ID, 902L, "guid-b"}, {PORTAL_ID, 903L, "guid-c"}, {PORTAL_ID + 5, 904L, "guid-a"}}) {
        handle.insert("INSERT INTO content_id_to_placement_guid (portal_id, content_id, placement_guid)"
            + " VALUES (?, ?, ?)", placement);
      }
      // withHandle needs a return value; the inserts are the only effect.
      return null;
    });
    // guid-none has no placement, and the expected map below has no entry for it.
    Map<String, Multimap<Category, Content>> grouped = HOST.get(GeneralContentRepository.class)
        .groupByPlacementGuid(PORTAL_ID, Arrays.asList("guid-a", "guid-b", "guid-c", "guid-none"));
    // guid-a maps to 901 alone because 904 belongs to a different portal; guid-b holds both pages;
    // guid-c holds the post.
    assertEquals(ImmutableMap.of("guid-a", ImmutableSetMultimap.of(Category.LANDING_PAGE, 901L),
        "guid-b", ImmutableSetMultimap.of(Category.LANDING_PAGE, 901L, Category.LANDING_PAGE, 902L),
        "guid-c", ImmutableSetMultimap.of(Category.BLOG_POST, 903L)),
        Maps.transformValues(grouped,
            group -> ImmutableSetMultimap.copyOf(Multimaps.transformValues(group, Content::getId))));
  }

  @Test
  public void daosReadBackSslRequestsDomainsBlogBodiesAndBuffers() {
    SslRequest request = new SslRequest();
    request.setPortalId(PORTAL_ID);
    request.setObjective(SslRequestObjective.PROVISIONING);
    request.setValidationScheme(SslRequestValidationScheme.LETS_ENCRYPT_DV_WITH_CUSTOMER_RESPONSE);
    SslRequestDAO requests = HOST.get(SslRequestDAO.class);
    // insert returns the new row's id, which findById takes.
    SslRequest read = requests.findById(requests.insert(request)).get();
    assertEquals(SslRequestValidationScheme.LETS_ENCRYPT_DV_WITH_CUSTOMER_RESPONSE, read.getValidationScheme());
    assertEquals(SslRequestObjective.PROVISIONING, read.getObjective());

    Domain domain = new Domain();
    domain.setPortalId(PORTAL_ID);
    domain.setDomain("www.example.com");
    domain.setId(null);
    domain.setSpsRequestId(71L);
    DomainDAO domains = HOST.get(DomainDAO.class);
    domains.create(domain);
    // The domain is found by its SPS request id, here 71, not by its own id.
    assertEquals("www.example.com", domains.findBySpsRequestId(71L).get(0).getDomain());

    Blog blog = new Blog();
    blog.setPortalId(PORTAL_ID);
    blog.setDeletedAt(0L);
    // The JSON body is stored and parsed back as a tree, so one field can be read with get and
    // asText.
    blog.setJsonBody(Json.parseTreeUnchecked("{\"item_template_path\": \"blog/post.html\"}"));
    BlogDAO blogs = HOST.get(BlogDAO.class);
    // create returns the new id, which is used with the portal to read the blog back.
    Blog stored = blogs.getByPortalAndId(PORTAL_ID, blogs.create(blog));
    assertEquals("blog/post.html", stored.getJsonBody().get("item_template_path").asText());

    BufferDAO buffers = HOST.get(BufferDAO.class);
    for (long id : new long[] {5, 6, 7}) {
      // The sixth argument is id times ten, so the three buffers carry 50, 60 and 70 there.
      buffers.insertBuffer(PORTAL_ID, id, 1L, 1L, "someone", id * 10, "layouts", "{}".getBytes(StandardCharsets.UTF_8));
    }
    // The lookup by 50 and 70 finds two buffers, so findBuffersByIds matches on that sixth value,
    // not on 5, 6 or 7.
    assertEquals(2, buffers.findBuffersByIds(PORTAL_ID, "layouts", Arrays.asList(50L, 70L)).size());

    // A new folder is found at its path in its category.
    FolderMetadata folder = new FolderMetadata();
    // The id is set by the test, and the lookup below expects that same 81.
    folder.setId(81L);
    folder.setPortalId(PORTAL_ID);
    folder.setFullPath("images/logos");
    folder.setCategory(3);
    folder.setDeletedAt(0L);
    FolderMetadataDAO folders = HOST.get(FolderMetadataDAO.class);
    folders.insertFolder(folder, PORTAL_ID);
    // findByPath needs portal, path and category 3 to match; ofNullable turns a miss into an empty
    // Optional.
    assertEquals(Optional.of(81L), Optional.ofNullable(folders.findByPath(PORTAL_ID, "images/logos", 3)).map(FolderMetadata::getId));
  }

  @Test
  public void pagesPostsAndEmailsAreListedByCategoryWithTheirDatesUpdatedAndVersioned() {
    PageRepository pages = HOST.get(PageRepository.class);
    BlogPostRepository posts = HOST.get(BlogPostRepository.class);
    EmailDAO emailDao = HOST.get(EmailDAO.class);
    // Two pages in one portal; a page, two posts and an email in the next.
    List<Content> contents = Arrays.asList(new Page(), new Page(), new Page(), new BlogPost(), new BlogPost(), new Email());
    for (Content content : contents) {
      // The first two pages go to PORTAL_ID + 1 and everything else to PORTAL_ID + 2.
      content.setPortalId(contents.get(0) == content || contents.get(1) == content ? PORTAL_ID + 1 : PORTAL_ID + 2);
      content.setName(content.getClass().getSimpleName());
      // A millisecond timestamp, checked after the round trips below.
      content.setPublishDate(1510000000000L);
      // Emails are written with the DAO and a zero deletion time; pages and posts go through their
      // repositories.
      if (content instanceof Email) {
        content.setDeletedAt(0L);
        emailDao.create((Email) content);
      } else {
        ((AbstractModelService) (content instanceof Page ? pages : posts)).onTransitionStart(content);
      }
    }

    // Only the two pages of PORTAL_ID + 1 are listed; the third page is in the next portal.
    List<Page> listed = pages.listFor(PORTAL_ID + 1, ModelQuery.builder().asQuery());
    assertEquals(2, listed.size());
    Page page = listed.get(0);
    page.setName("renamed");
    // After deleteModel returns a result, findById still returns the page with the name set before
    // the call.
    assertTrue(pages.deleteModel(page).isPresent());
    assertEquals("renamed", ((Page) pages.findById(PORTAL_ID + 1, page.getId()).get()).getName());

    List<BlogPost> blogPosts = posts.listFor(PORTAL_ID + 2, ModelQuery.builder().asQuery());
    assertEquals(2, blogPosts.size());
    // getPublishDate gives a date whose getTime returns the millisecond value set before saving.
    assertEquals(1510000000000L, blogPosts.get(0).getPublishDate().getTime());

    List<Email> emails = HOST.get(EmailContentRepository.class).listFor(PORTAL_ID + 2, ModelQuery.builder().asQuery());
    assertEquals(1, emails.size());
    emails.get(0).setName("sent");
    // update returns 1 here for the single email.
    assertEquals(1, emailDao.update(emails.get(0)).intValue());
    // The renamed email, read back, keeps its publish date.
    assertEquals(1510000000000L, emailDao.getByPortalAndId(PORTAL_ID + 2, emails.get(0).getId()).getPublishDate().getTime());

    VersionRepository<Page, Long> versions = HOST.get(RepositoryFactory.class).repositoryFor(Page.class);
    versions.saveVersionAs(page, "someone");
    // The first version listed has the page's authorAt as its update time.
    assertEquals(page.getAuthorAt().longValue(), versions.listVersions(PORTAL_ID + 1, page.getTableName(), page.getId(), 0, 10).get(0).getUpdatedAt());

    // A name search counts the pages it lists, not those without a name.
    HOST.database.getDbi().withHandle(handle -> {
      // Ids 911 to 914 hold a null, an empty, a Hello and an Other name, all draft landing pages
      // in PORTAL_ID + 6.
      long id = 911;
      for (String name : new String[] {null, "", "Hello", "Other"}) {
        handle.insert("INSERT INTO contents (id, portal_id, category_id, subcategory, state, name) VALUES (?, ?, ?, ?, ?, ?)",
            id++, PORTAL_ID + 6, 1, "landing_page", "DRAFT", name);
      }
      return null;
    });
    // Only Hello contains ell, so the search and the count both give 1.
    assertEquals(Arrays.asList(1, 1), Arrays.asList(pages.searchByName(PORTAL_ID + 6, "ell", 0, 10).size(), pages.countByName(PORTAL_ID + 6, "ell")));

    // The other page made a German variant of the first, which has no language: the first is kept.
    AttachToLangMasterRequest request = new AttachToLangMasterRequest();
    request.setTranslatedFromId(page.getId());
    request.setLanguage(ISO639Code.DE);
    // A Key subclass keeps the full generic service type, which a plain class literal would lose,
    // so Guice finds the parameterized binding.
    HOST.get(Injector.class).getInstance(new Key<ContentLanguageService<Page, PageDAO, PageRepository, LandingPageService>>() {})
        .attachToLangMaster(listed.get(1).getId(), PORTAL_ID + 1, request);
    assertTrue("the first page is kept", pages.findById(PORTAL_ID + 1, page.getId()).isPresent());
  }

  @Test
  public void emailsReadBackTheirWidgetContainersAndVariantsAreFoundByLanguage() {
    EmailDAO emails = HOST.get(EmailDAO.class);
    ContentLanguageVariantRepository variants = HOST.get(ContentLanguageVariantRepository.class);
    // All three emails share translatedFromId 9 and differ only in language and label.
    for (ISO639Code language : Arrays.asList(ISO639Code.EN, ISO639Code.EN_US, ISO639Code.DE)) {
      Email email = new Email();
      email.setPortalId(PORTAL_ID + 3);
      email.setDeletedAt(0L);
      email.setTranslatedFromId(9L);
      email.setLanguage(language);
      email.setWidgetcontainers(Collections.singletonMap("main", Collections.singletonMap("label", language.name())));
      // create returns the id, which is stored on the email so the update and the lookups use it.
      email.setId(emails.create(email));
      if (language == ISO639Code.DE) {
        // Only the DE email is changed after creation, so its stored containers must show the
        // update.
        email.setWidgetcontainers(Collections.singletonMap("main", Collections.singletonMap("label", "updated")));
        emails.update(email);
      }
      // The lookup is by language tag, so EN and EN_US must resolve to different emails.
      Content found = variants.findVariant(PORTAL_ID + 3, 9L, Optional.empty(), language.getLanguageTag()).get();
      // The containers read back are compared with the email's current ones, which hold the
      // updated label in the DE case.
      assertEquals(Arrays.asList(email.getId(), language, email.getWidgetcontainers()),
          Arrays.asList(found.getId(), found.getLanguage(), emails.getByPortalAndId(PORTAL_ID + 3, email.getId()).getWidgetcontainers()));
    }
  }

  @Test
  public void layoutRepositoryListsTheBuiltinLayouts() {
    // Asks for the blog post and blog listing layouts of the portal; two come back, and all are
    // marked built in.
    List<Layout> layouts = HOST.get(LayoutRepository.class).getCombinedLayouts(PORTAL_ID, Arrays.asList(TemplateType.blog_post, TemplateType.blog_listing));
    assertEquals(2, layouts.size());
    assertTrue(layouts.stream().allMatch(Layout::getBuiltin));
  }
}
