/*
 * Base for export jobs run from a pulled task. It deserializes the task body into the settings
 * type, picks a file writer by format and lets the subclass write the data. It then uploads the
 * file, emails the link and, when the email counts as sent, posts an in-app notification.
 * Collaborators arrive through setter injection and must be set before executeTask2 runs.
 * Subclasses can override the export name, the details map and error handling.
 */
package com.hubspot.content;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.slugify.Slugify;
import com.google.common.base.Optional;
import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ExportTask<SETTINGS extends ExportSettings> extends Task {
  private Class<SETTINGS> settingsClass;
  private ObjectMapper mapper;
  private Slugify slugify;
  /**
   * A random id generated once per task instance and passed to both buildKey and upload.
   */
  private String exportId;
  private ExportUploader fileNameBuilder;

  protected ExportEmailSender emailSender;
  protected ExportNotificationSender notificationSender;
  protected ConfigValue<String> organization;
  protected SETTINGS settings;

  // Changes CSV export behavior; default is off (false)
  private boolean alwaysZip = false;

  private static final Logger LOG = LoggerFactory.getLogger(ExportTask.class);

  protected ExportTask(Class<SETTINGS> settingsClass) {
    this.settingsClass = settingsClass;
    exportId = UUID.randomUUID().toString();
  }

  @Inject
  public void setMapper(ObjectMapper mapper) {
    this.mapper = mapper;
  }

  @Inject
  public void setSlugify(Slugify slugify) {
    this.slugify = slugify;
  }

  @Inject
  public void setFileNameBuilder(ExportUploader fileNameBuilder) {
    this.fileNameBuilder = fileNameBuilder;
  }

  @Inject
  public void setEmailSender(ExportEmailSender emailSender) {
    this.emailSender = emailSender;
  }

  @Inject
  public void setNotificationSender(ExportNotificationSender notificationSender) {
    this.notificationSender = notificationSender;
  }

  @Inject
  public void setOrganization(@Named("exports.email.organization") ConfigValue<String> organization) {
    this.organization = organization;
  }

  @Inject
  public void setAlwaysZip(@Named("exports.csv.always.zip") boolean alwaysZip) {
    this.alwaysZip = alwaysZip;
  }

  protected String buildFileName(Export writer) {
    return fileNameBuilder.buildKey(writer, settings, exportId);
  }

  @Override
  public boolean executeTask2(PullTask task) throws Exception {
    loadSettings(task);

    LOG.info("[uid={}] kicking off export task", task.getUid());
    LOG.debug("[uid={}] settings: {}", task.getUid(), settings);
    ActivityContext.setPortalId(settings.getPortalId());

    Export writer = createWriter(settings);

    // The order matters: data is written and the writer closed before truncation stats are read
    // and the file is uploaded.
    try {
      exportData(settings, writer);

      writer.close();

      Optional<String> name = getExportName(settings);
      Map<String, String> details = getDetails(settings);
      Map<String, Integer> extraContext = writer.getTruncationStats();

      String link = fileNameBuilder.upload(writer, settings, name, exportId);
      // The task uid doubles as the email event id. The notification goes out only when the email
      // was accepted or failed ignorably, and the method returns that same flag.
      boolean success = emailSender.sendEmail(settings, name, details, extraContext, link, task.getUid());
      if (success) {
        notificationSender.sendNotification(settings, name, details, extraContext, link);
      }

      return success;
    } catch (Exception e) {
      return handleError(task, e);
    } finally {
      cleanUp(writer);
    }
  }

  @SuppressWarnings("unchecked")
  SETTINGS loadSettings(PullTask task) throws IOException {
    if (settings == null) {
      if (task == null) {
        // Without a task given, read the settings from this task's own info
        task = getInfo();
      }
      settings = mapper.readValue(task.getBody(), settingsClass);
    }
    return settings;
  }

  /**
   * CSV output goes through ZipExport with the injected alwaysZip flag. Any other format yields
   * null.
   */
  private Export createWriter(SETTINGS settings) {
    switch (settings.getFormat()) {
      case XLS:
        return new XlsExport(settings);
      case XLSX:
        return new XlsxExport(settings);
      case CSV:
        return new ZipExport(settings, slugify, alwaysZip);
      default:
        return null;
    }
  }

  protected abstract void exportData(SETTINGS settings, Export writer) throws IOException;

  protected Optional<String> getExportName(SETTINGS settings) {
    return Optional.absent();
  }

  protected Map<String, String> getDetails(SETTINGS settings) {
    return Maps.newHashMap();
  }

  protected boolean handleError(PullTask task, Exception e) throws Exception {
    throw e;
  }

  /**
   * Cleanup failures of any Throwable kind are logged and swallowed, so they never replace the
   * task's result or its exception.
   */
  private void cleanUp(Export writer) {
    try {
      writer.clean();
    } catch (Throwable t) {
      LOG.error("Error cleaning up export", t);
    }
  }
}
