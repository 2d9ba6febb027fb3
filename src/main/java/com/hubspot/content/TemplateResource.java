/*
 * Serves a local template preview site over JAX-RS: the root lists every .html file under the
 * template base directory, file_manager paths stream raw files, and any other path is rendered as
 * a Jinjava template with placeholder content and site settings. Rendering reads
 * site-settings.json from the context directory, builds a TemplateContext, renders the template
 * and injects collected assets into the output. File reads and template lookups both go through
 * the Jinjava instance's resource locator, which fileManagerResource requires to be a
 * TemplateResourceLocator.
 */
package com.hubspot.content;

import com.google.common.base.Optional;
import com.google.common.io.Resources;
import com.hubspot.content.hubl.dev.config.LocalHubLConfiguration;
import com.hubspot.content.model.BufferMode;
import com.hubspot.content.model.BufferModeFactory;
import com.hubspot.content.model.Category;
import com.hubspot.content.model.Content;
import com.hubspot.content.model.ContentGroup;
import com.hubspot.content.model.Contents;
import com.hubspot.content.model.DomainSettings;
import com.hubspot.content.model.SiteSettings;
import com.hubspot.jinjava.Jinjava;
import com.hubspot.jinjava.interpret.RenderResult;
import com.hubspot.jinjava.loader.ResourceNotFoundException;
import com.sun.jersey.api.NotFoundException;
import com.yammer.dropwizard.jersey.caching.CacheControl;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileVisitOption;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.commons.io.FilenameUtils;
import org.apache.tika.Tika;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

@Path("/")
public class TemplateResource {

  private final BufferModeFactory bufferModeFactory;
  private final JsonFileReader    jsonReader;
  private final TemplateContextFactory renderContextFactory;
  private final Jinjava               jinjava;
  private final LocalHubLConfiguration configuration;
  private final UpdateChecker          updateChecker;

  @Inject
  public TemplateResource(BufferModeFactory bufferModeFactory,
                          JsonFileReader jsonReader,
                          TemplateContextFactory renderContextFactory,
                          Jinjava jinjava,
                          LocalHubLConfiguration configuration,
                          UpdateChecker updateChecker) {
    this.bufferModeFactory = bufferModeFactory;
    this.jsonReader = jsonReader;
    this.renderContextFactory = renderContextFactory;
    this.jinjava = jinjava;
    this.configuration = configuration;
    this.updateChecker = updateChecker;
  }



  // Renders the template at the given path; the portalId parameter is not used.
  @GET
  @Path("_hcms/raw-resource")
  @CacheControl(noCache = true)
  @Produces({ "text/html", "text/css", "text/xml", "text/plain", "application/javascript" })
  public Response rawResource(@QueryParam("portalId") final Long portalId,
                              @QueryParam("path") final String path,
                              @Context HttpServletRequest request,
                              @Context HttpServletResponse response) throws IOException {

    // An absent listing flag renders the path as a single page, not a listing.
    return renderTemplate(path, Optional.absent(), request, response);
  }

  @GET
  @Produces({ "text/html" })
  public String templateIndex() throws IOException {
    java.nio.file.Path baseDir = Paths.get(configuration.getTemplateBaseDir()).toAbsolutePath();
    List<String> templates;
    // Follows symbolic links while walking; paths are made relative to the base so each index
    // link, such as 'blog/post.html', resolves back through renderTemplate.
    try (java.util.stream.Stream<java.nio.file.Path> paths = Files.walk(baseDir, FileVisitOption.FOLLOW_LINKS)) {
      templates = paths
            .filter(p -> p.getFileName().toString().endsWith(".html"))
            .map(p -> baseDir.relativize(p).toString())
            .distinct()
            .sorted()
            .collect(Collectors.toList());
    }

    Document page = Jsoup.parse(Resources.toString(Resources.getResource("web/index.html"), StandardCharsets.UTF_8));
    Element linkParent = page.select("ul#links").first();
    templates.forEach(t -> linkParent.appendElement("li").appendElement("a").attr("href", t).text(t));
    // The notice is only added when the check found a newer version; the first call may make a
    // network request, and UpdateChecker caches its result.
    if (updateChecker.getUpdate().isPresent()) {
      UpdateInfo updateInfo = updateChecker.getUpdate().get();
      page.select("div#update").first().addClass("well").append(String.format("An updated version of HubL Server (%s) is available. Click <a href=\"%s\">here</a> to download.", updateInfo.getLatestVersion(), updateInfo.getDownloadUrl()));
    }

    return page.toString();
  }

  @GET
  @Path("file_manager/{slug:.+}")
  @CacheControl(noCache = true)
  @Produces({ MediaType.WILDCARD })
  public Response fileManagerResource(@PathParam("slug") final String slug,
                                      @Context HttpServletRequest request,
                                      @Context HttpServletResponse response) throws IOException {

    // The cast assumes the Jinjava instance was built with a TemplateResourceLocator; any other
    // locator throws ClassCastException here.
    TemplateResourceLocator locator = (TemplateResourceLocator) jinjava.getResourceLocator();

    InputStream file = locator.getInputStream(slug);
    // Tika guesses the content type from the file name and leading bytes; the stream is a
    // BufferedInputStream, which supports mark and reset, so the bytes read for detection are
    // still sent in the body.
    String tikaMetaDataFriendlyMimeType = new Tika().detect(file, slug);
    return Response.ok(file, tikaMetaDataFriendlyMimeType).build();
  }

  @GET
  @Path("{slug:.+}")
  @CacheControl(noCache = true)
  @Produces({ "text/html", "text/css", "text/xml", "text/plain", "application/javascript" })
  public Response renderTemplate(
      @PathParam("slug") final String slug,
      @QueryParam("is_listing") final Optional<Boolean> isListing,
      @Context HttpServletRequest request,
      @Context HttpServletResponse response) throws IOException {

    try {

      // A missing template raises ResourceNotFoundException, which the catch below turns into a
      // 404.
      String input = jinjava.getResourceLocator().getString(slug, StandardCharsets.UTF_8, null);

      BufferMode bufferMode = bufferModeFactory.fromRequest(request);
      // Site settings are reread from disk on every request, so edits show up without a restart.
      SiteSettings s = jsonReader.readObject(configuration.getContextBaseDir() + "/site-settings.json", SiteSettings.class);

      TemplateContextFactory.Builder contextBuilder = renderContextFactory
          .newBuilder(request, response)
          .setPortalId(s.getPortalId())
          .setBufferMode(bufferMode)
          .setDomainSettings(new DomainSettings(s, "mydomain.com"));

      // Category defaults to site page; the '/blog/' check runs first, so a slug like
      // 'x/blog/page/langing-page.html' is still treated as a blog post.
      Category category = Category.SITE_PAGE;
      if (slug.contains("/blog/")) {
        category = Category.BLOG_POST;
      } else if (slug.contains("/page/langing-page")){
        category = Category.LANDING_PAGE;
      }

      // A listing gets a placeholder content group; otherwise one placeholder content item of the
      // chosen category is set as the page's content.
      if (isListing.or(false)) {
        ContentGroup dummyGroupForTemplatePreviewing = Contents.getDummyGroupForTemplatePreviewing(s.getPortalId());
        contextBuilder.setContentGroup(dummyGroupForTemplatePreviewing);
      } else {

        List<Content> dummyContents = Contents.getDummyContentForTemplatePreviewing(
            1,
            category,
            "",
            s.getPortalId(),
            1L,
            Contents.getDummyGroupForTemplatePreviewing(s.getPortalId()),
            ""
        );
        contextBuilder.setContent(
            dummyContents
                .get(0)
        );
      }
      TemplateContext context = contextBuilder.build();

      // Listing pages also get five placeholder blog posts under 'contents', attached to the
      // context's group or to a blank group if none was set.
      if (isListing.or(false)) {
        List<? extends Content> dummyBlogPostsForTemplatePreviewing = Contents.getDummyBlogPostsForTemplatePreviewing(
            5,
            "templatePath",
            s.getPortalId(),
            1L,
            context
                .getContentGroup().orElseGet(() -> Contents.getBlankContentGroup())
        );
        context.put("contents",
            dummyBlogPostsForTemplatePreviewing
        );
      }

      String mimeType;

      // The MIME type follows only the extension, so 'a.html' is text/html while 'a.htm' or a name
      // with no extension falls back to text/plain.
      switch (FilenameUtils.getExtension(slug)) {
        case "html":
          mimeType = "text/html";
          break;
        case "css":
          mimeType = "text/css";
          break;
        case "js":
          mimeType = "application/javascript";
          break;
        default:
          mimeType = "text/plain";
          break;
      }

      // Rendering uses the context's map, and AssetCollection.injectAssets receives the render
      // context together with the rendered output.
      RenderResult renderResult = jinjava.renderForResult(input, context.getMap());
      return Response.ok(AssetCollection.injectAssets(renderResult.getContext(), renderResult.getOutput()), mimeType).build();
    } catch (ResourceNotFoundException e) {
      throw new NotFoundException();
    }
  }

}
