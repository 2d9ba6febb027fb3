package com.hubspot.content;

import com.google.common.base.Throwables;
import com.hubspot.content.data.buffer.BufferRepository;
import com.hubspot.content.data.templates.DefaultTemplateService;
import com.hubspot.content.data.templates.TemplateDAO;
import com.hubspot.content.data.templates.TemplateRepository;
import com.hubspot.content.hubl.dev.config.LocalHubLConfiguration;
import com.hubspot.content.model.ExtensionResource;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The dev server's templates are the files under the template base dir: a path lookup finds the
 * file there, as a resource without a CDN URL.
 */
@Singleton
public class TemplateFileRepository extends TemplateRepository {

  private final LocalHubLConfiguration configuration;

  @Inject
  public TemplateFileRepository(TemplateDAO dao,
                                BufferRepository bufferRepository,
                                DefaultTemplateService defaultTemplateService,
                                LocalHubLConfiguration configuration) {
    super(dao, bufferRepository, defaultTemplateService);
    this.configuration = configuration;
  }

  @Override
  public ExtensionResource findByPathOnly(String path, Integer portalId) {
    // portalId is ignored; a path that names no file under the base dir finds nothing.
    Path file = Paths.get(configuration.getTemplateBaseDir(), path);
    if (!Files.isRegularFile(file)) {
      return null;
    }
    try {
      ExtensionResource resource = new ExtensionResource(new String(Files.readAllBytes(file), StandardCharsets.UTF_8), path);
      resource.setPortalId(portalId);
      return resource;
    } catch (IOException ex) {
      throw Throwables.propagate(ex);
    }
  }
}
