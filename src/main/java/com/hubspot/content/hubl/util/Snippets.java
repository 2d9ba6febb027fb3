/*
 * Loads text templates from classpath resources under a snippets package into a shared static
 * cache and renders them by name. The static initializer caches the .snippet and .txt resources,
 * then calls setJinjava with the default engine to add the .jinja ones. Any later call to
 * setJinjava parses the .jinja resources again with the engine given and replaces those entries. A
 * .snippet containing ${...} is compiled with Javassist into a class that joins literal text with
 * map lookups, a .txt renders as written, and a .jinja is parsed once and rendered on each call.
 * TemplateBuilder collects bindings and renders on toString.
 */
package com.hubspot.content.hubl.util;

import com.google.seventeen.common.base.Throwables;
import com.google.seventeen.common.collect.Maps;
import com.hubspot.jinjava.Jinjava;
import com.hubspot.jinjava.interpret.Context;
import com.hubspot.jinjava.interpret.JinjavaInterpreter;
import com.hubspot.jinjava.tree.Node;

import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javassist.CannotCompileException;
import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtMethod;
import javassist.CtNewMethod;
import javassist.Modifier;
import javassist.NotFoundException;

import javax.inject.Inject;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.reflections.Reflections;
import org.reflections.scanners.ResourcesScanner;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Snippets {

  private static final Logger LOG = LoggerFactory.getLogger(Snippets.class);
  /**
   * Group 1 is the text between the braces, which cannot hold a closing brace; for "Hi ${user}!"
   * it is "user".
   */
  private static final Pattern REPLACE_BLOCK = Pattern.compile("\\$\\{([^\\}]+)\\}");
  /**
   * put overwrites, so a name that is loaded again keeps the last template loaded.
   */
  private static final ConcurrentMap<String, Template> CACHE = Maps.newConcurrentMap();

  private static final Jinjava jinjava = new Jinjava();

  static {
    Reflections reflections = new Reflections("snippets", new ResourcesScanner());

    for (String resource : reflections.getResources(Pattern.compile(".*\\.(snippet|txt)"))) {
      // The key is the path after "snippets/" with its last suffix removed:
      // "snippets/email/header.snippet" becomes "email/header".
      String name = StringUtils.substringBeforeLast(StringUtils.substringAfter(resource, "snippets/"), ".");
      // A null engine is enough here because load uses the engine only for .jinja paths.
      CACHE.put(name, load(resource, null));
    }

    // Relies on the jinjava field already being set, which holds because static initializers run
    // in textual order.
    setJinjava(jinjava);
  }

  static class JinjaTemplate implements Template {
    private final Node template;
    private final Jinjava jinjava;

    /**
     * Parses the source once and keeps the tree, so a render does not parse again.
     */
    JinjaTemplate(String template, Jinjava jinjava) {
      this.template = jinjava.newInterpreter().parse(template);
      this.jinjava = jinjava;
    }

    @Override
    public String render(Map<String, Object> params) {
      // A fresh interpreter and context with params over the engine's global context is built for
      // every render, so renders share no variables.
      JinjavaInterpreter interpreter = new JinjavaInterpreter(jinjava, new Context(jinjava.getGlobalContext(), params), jinjava.getGlobalConfig());
      // Makes this interpreter current for the thread; the finally pops it even when rendering
      // throws, keeping the stack balanced.
      JinjavaInterpreter.pushCurrent(interpreter);
      try {
        return interpreter.render(template);
      } finally {
        JinjavaInterpreter.popCurrent();
      }
    }
  }

  static class SimpleTemplate implements Template {

    private final String template;

    SimpleTemplate(String template) {
      this.template = template;
    }

    @Override
    public String render(Map<String, Object> params) {
      // Ignores params.
      return template;
    }
  }

  public interface Template {
    String render(Map<String, Object> params);
  }

  @Inject
  public static void setJinjava(Jinjava jinjava) {
    Reflections reflections = new Reflections("snippets", new ResourcesScanner());

    for (String resource : reflections.getResources(Pattern.compile(".*\\.jinja"))) {
      String name = StringUtils.substringBeforeLast(StringUtils.substringAfter(resource, "snippets/"), ".");
      CACHE.put(name, load(resource, jinjava));
    }
  }

  public static String forName(String name) {
    // With an empty map, a compiled snippet appends "null" for each placeholder, because
    // StringBuilder.append of a null Object writes "null".
    Map<String, Object> map = Collections.emptyMap();
    return getTemplate(name).render(map);
  }

  public static TemplateBuilder template(String snippetName) {
    return new TemplateBuilder(getTemplate(snippetName));
  }

  public static TemplateBuilder jinjaTemplateString(String templateString) {
    // Always uses the engine from the static field, not one passed to setJinjava later.
    return new TemplateBuilder(new JinjaTemplate(templateString, jinjava));
  }

  private static Template getTemplate(String name) {
    Template template = CACHE.get(name);
    if (template == null) {
      // An unknown name fails fast instead of rendering nothing.
      throw new IllegalArgumentException("Unknown snippet: " + name);
    }

    return template;
  }

  private static Template load(String path, Jinjava jinjava) {
    try {

      LOG.debug("Loading snippet template: {}", path);

      String s;
      // try-with-resources closes the stream even when reading fails.
      try (InputStream in = Snippets.class.getClassLoader().getResourceAsStream(path)) {
        s = IOUtils.toString(in);
      }

      if (path.endsWith(".snippet")) {
        return loadSnippetTemplate(path, s);
      } else if (path.endsWith(".jinja")) {
        return loadJinjaTemplate(s, jinjava);
      } else {
        return new SimpleTemplate(s);
      }

    } catch (Exception e) {
      // Checked exceptions from reading or compiling are rethrown unchecked; thrown during the
      // static initializer, they fail the class's initialization.
      throw Throwables.propagate(e);
    }
  }

  private static Template loadJinjaTemplate(String template, Jinjava jinjava) {
    return new JinjaTemplate(template, jinjava);
  }

  // Compiles a class whose render method concatenates the literal text with the ${...} values
  private static Template loadSnippetTemplate(String path, String s) throws NotFoundException, CannotCompileException, InstantiationException,
      IllegalAccessException {
    // Text without "${" needs no compiling.
    if (!s.contains("${")) {
      return new SimpleTemplate(s);
    }

    ClassPool pool = ClassPool.getDefault();

    // Every run of non-word characters in the path becomes "_": "snippets/a-b.snippet" gives
    // "SnippetTemplate$$snippets_a_b_snippet".
    CtClass cc = pool.makeClass(Snippets.class.getPackage().getName() + ".SnippetTemplate$$" + path.replaceAll("\\W+", "_"));
    cc.addInterface(pool.get(Template.class.getName()));

    // Declares public String render(Map); the body is set later from generated source, where $1 is
    // Javassist's name for the first parameter.
    CtMethod method =
        CtNewMethod.make(Modifier.PUBLIC, pool.get(String.class.getName()), "render", new CtClass[] { pool.get(Map.class.getName()) }, null, null,
                         cc);

    StringBuilder body = new StringBuilder("{ StringBuilder val = new StringBuilder(); ");
    int lastIndex = 0;
    Matcher matcher = REPLACE_BLOCK.matcher(s);
    // Each match appends the literal text before it and then the value for its key, and lastIndex
    // moves past the match; for "Hi ${user}!" this emits "Hi ", then $1.get("user"), and the loop
    // after adds "!".
    while (matcher.find()) {
      // Escaping keeps quotes, backslashes and newlines valid inside the generated string literal.
      String text = StringEscapeUtils.escapeJava(s.substring(lastIndex, matcher.start()));
      String key = matcher.group(1);
      body.append('\n').append("val.append(\"").append(text).append("\");");
      body.append('\n').append("val.append($1.get(\"").append(key).append("\"));");
      lastIndex = matcher.end();
    }

    if (lastIndex < s.length()) {
      String text = StringEscapeUtils.escapeJava(s.substring(lastIndex, s.length()));
      body.append('\n').append("val.append(\"").append(text).append("\");");
    }

    body.append('\n').append("return val.toString(); }");

    method.setBody(body.toString());

    cc.addMethod(method);

    // Defines the generated class and builds an instance through its no-argument constructor.
    return (Template) cc.toClass().newInstance();
  }

  public static class TemplateBuilder {
    private final Template template;
    private final Map<String, Object> params;

    private TemplateBuilder(Template template) {
      this.template = template;
      // Each builder has its own mutable map; binding a name again overwrites the earlier value.
      this.params = new HashMap<String, Object>();
    }

    public TemplateBuilder bind(String name, Object val) {
      // A null is stored as an empty string, so its placeholder renders blank rather than "null".
      params.put(name, val == null ? "" : val);
      return this;
    }

    public TemplateBuilder bindAll(Map<String, Object> values) {
      // Unlike bind, copies null values unchanged.
      params.putAll(values);
      return this;
    }

    @Override
    public String toString() {
      // Renders on every call, so the builder can take more bindings and be rendered again.
      return template.render(params);
    }
  }
}
