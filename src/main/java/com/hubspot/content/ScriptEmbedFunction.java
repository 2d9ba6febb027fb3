/*
 * Exposes script_embed, which checks the embed type named by the first argument and reads the
 * source, title, options and description that follow. It then renders the type's editor or live
 * snippet template, depending on whether the request comes from the in-page editor.
 * EmbedType.render parses the options string, extracting height, width, alignment and popover
 * classes, and binds them with the other values into the template. An unknown type is reported as
 * a warning and rendered as an empty string.
 */
package com.hubspot.content;

import com.google.common.collect.ImmutableMap;
import com.google.seventeen.common.base.Enums;
import com.hubspot.content.hubl.util.Snippets;
import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaParam;
import com.hubspot.jinjava.interpret.InterpretException;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;
import com.hubspot.jinjava.interpret.TemplateError;
import com.hubspot.jinjava.lib.fn.ELFunction;

import java.util.Objects;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Provides edit and view time HTML implementations for various embed providers.
 */
public class ScriptEmbedFunction {

  public static final String SCRIPT_EMBED_NAME = "script_embed";

  enum EmbedType {
    EMBEDLY,
    WISTIA,
    UNKNOWN;

    private String editorTemplate;
    private String liveTemplate;

    /**
     * Template paths come from the lowercased constant name, so WISTIA uses
     * hubl/script-embed/wistia-editor and hubl/script-embed/wistia-live. UNKNOWN gets paths too,
     * but scriptEmbed returns before rendering it.
     */
    EmbedType() {
      String name = this.name().toLowerCase();
      this.editorTemplate = "hubl/script-embed/" + name + "-editor";
      this.liveTemplate = "hubl/script-embed/" + name + "-live";
    }

    /**
     * The first captured value becomes the height and the second the width, so "thumbnail=300,400"
     * gives height 300 and width 400.
     */
    private static final Pattern thumbnailPattern = Pattern.compile(
      "thumbnail=([0-9A-Za-z]+),([0-9A-Za-z]+)"
    );
    private static final Pattern alignPattern = Pattern.compile("align=([A-Za-z]+)");
    private static final Pattern widthPattern = Pattern.compile(
      "width=([0-9A-Za-z]+)"
    );

    String render(
      boolean renderEditorVersion,
      String src,
      String title,
      String options,
      String description
    ) {
      String height = "";
      String width = "";
      String align = "";
      StringJoiner wistiaPopoverClasses = new StringJoiner(" ");

      // The keyword checks ignore case but the patterns do not, so "Thumbnail=3,4" passes the
      // check, finds no match and leaves height and width empty.
      if (options.toLowerCase().contains("thumbnail")) {
        Matcher matcher = thumbnailPattern.matcher(options);
        if (matcher.find()) {
          height = matcher.group(1);
          width = matcher.group(2);
        }
      }
      // Popover classes are joined with spaces. "popover textlink" gives "popover=true
      // popoverContent=link" and "popover responsive" gives "popover=true
      // popoverAnimateThumbnail=true", with textlink winning when both appear. Without popover,
      // the string stays empty.
      if (options.toLowerCase().contains("popover")) {
        wistiaPopoverClasses.add("popover=true");
        if (options.toLowerCase().contains("textlink")) {
          wistiaPopoverClasses.add("popoverContent=link");
        } else if (options.toLowerCase().contains("responsive")) {
          wistiaPopoverClasses.add("popoverAnimateThumbnail=true");
        }
      }
      if (options.toLowerCase().contains("align")) {
        Matcher matcher = alignPattern.matcher(options);
        if (matcher.find()) {
          align = matcher.group(1);
        }
      }
      // This runs after the thumbnail step, so an explicit width replaces the thumbnail's:
      // "thumbnail=300,400 width=500" gives width 500 and height 300.
      if (options.toLowerCase().contains("width")) {
        Matcher matcher = widthPattern.matcher(options);
        if (matcher.find()) {
          width = matcher.group(1);
        }
      }

      // Every value is bound as a string, empty when its option is absent, and the raw options are
      // bound as well.
      return (renderEditorVersion
        ? Snippets.template(editorTemplate)
        : Snippets.template(liveTemplate))
        .bind("src", src)
        .bind("title", title)
        .bind("options", options)
        .bind("height", height)
        .bind("width", width)
        .bind("align", align)
        .bind("description", description)
        .bind("wistiaPopoverClasses", wistiaPopoverClasses.toString())
        .toString();
    }
  }

  @ELFunction(SCRIPT_EMBED_NAME)
  @JinjavaDoc(
    value = "Defines an embeddable object which renders differently in the editor vs a live page",
    params = {
      @JinjavaParam(value = "type", desc = "Type of embeddable object (wistia|embedly)"),
      @JinjavaParam(value = "src", desc = "Object source"),
      @JinjavaParam(value = "title", desc = "Object title"),
      @JinjavaParam(value = "options", desc = "Options for particular type of embed"),
      @JinjavaParam(
        value = "description",
        desc = "Description of embed for SEO purposes"
      )
    }
  )
  public String scriptEmbed(Object... args) {
    // Only type and src are required, and missing later arguments default to empty strings, as do
    // null arguments.
    if (args.length < 2) {
      throw new InterpretException("embed_script function expects type, src arguments");
    }

    JinjavaInterpreter interpreter = JinjavaInterpreter.getCurrent();
    WidgetContext ctx = new WidgetContext(interpreter.getContext());

    String type = Objects.toString(args[0], "");
    String src = Objects.toString(args[1], "");

    String title = "";
    if (args.length > 2) {
      title = Objects.toString(args[2], "");
    }

    String options = "";
    if (args.length > 3) {
      options = Objects.toString(args[3], "");
    }

    String description = "";
    if (args.length > 4) {
      description = Objects.toString(args[4], "");
    }

    // Matching is case-insensitive through toUpperCase, so "Wistia" gives WISTIA, while "youtube"
    // and the literal "unknown" both end up as UNKNOWN.
    EmbedType embedType = Enums
      .getIfPresent(EmbedType.class, type.toUpperCase())
      .or(EmbedType.UNKNOWN);
    if (embedType == EmbedType.UNKNOWN) {
      interpreter.addError(
        new TemplateError(
          TemplateError.ErrorType.WARNING,
          TemplateError.ErrorReason.UNKNOWN,
          TemplateError.ErrorItem.OTHER,
          "Unknown embed type: " + type,
          null,
          interpreter.getLineNumber(),
          null,
          ErrorCode.UNKNOWN_EMBED_TYPE,
          ImmutableMap.of("type", type)
        )
      );
      return "";
    }

    // The editor template is chosen when the bundle request reports the in-page editor UI.
    boolean renderEditorVersion =
      ctx.getBundleRequest().getInpageEditorUI();
    return embedType.render(renderEditorVersion, src, title, options, description);
  }
}
