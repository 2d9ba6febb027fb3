/*
 * Lists the embed code formats, each pairing a lowercase key with the HTML template file used for
 * it.
 */
package com.hubspot.content;

public enum EmbedCodeTemplateType {
  FULL_HTML("full_html", "FullEmbedCodeTemplate.html"),
  IMAGE_EMAIL("image_email", "ImageEmbedCodeTemplate.html"),
  IMAGE_EDITOR("image_editor", "ImageEditorEmbedCodeTemplate.html"),
  IMAGE_HTML("image_html", "CTAImageHtmlTemplate.html"),
  FULL_AMP_HTML("full_amp_html", "FullAMPEmbedCodeTemplate.html");

  /**
   * getName returns this lowercase key, such as full_html, not the constant name that Enum.name()
   * gives.
   */
  private final String name;
  private final String templateFileName;

  private EmbedCodeTemplateType(String name, String templateFileName) {
    this.name = name;
    this.templateFileName = templateFileName;
  }

  public String getName() {
    return name;
  }

  public String getTemplateFileName() {
    return templateFileName;
  }
}
