package com.hubspot.content;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.annotation.Annotation;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;

import org.antlr.stringtemplate.StringTemplate;
import org.antlr.stringtemplate.StringTemplateErrorListener;
import org.antlr.stringtemplate.StringTemplateGroup;
import org.antlr.stringtemplate.language.AngleBracketTemplateLexer;
import org.apache.commons.codec.digest.DigestUtils;
import org.skife.jdbi.v2.StatementContext;
import org.skife.jdbi.v2.sqlobject.customizers.Define;
import org.skife.jdbi.v2.tweak.StatementLocator;
import org.skife.jdbi.v2.unstable.BindIn;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Load string templates from a file
 */
public class StringTemplateLocator implements StatementLocator {
  private static final Logger LOG = LoggerFactory.getLogger(StringTemplateLocator.class);

  /**
   * Starts true; getAndSet(false) lets only the first prefixed statement seen after class loading
   * log the notice.
   */
  private static final AtomicBoolean warnedStPrefix = new AtomicBoolean(true);
  
  private final StringTemplateGroup group;
  /**
   * Holds templates compiled from literal SQL text for the locator's lifetime, so repeated
   * statements are parsed once.
   */
  private final StringTemplateGroup literalGroup = new StringTemplateGroup("literals", AngleBracketTemplateLexer.class);
  private boolean literalsEnabled;

  /**
   * Looks for a stringtemplate group file call <full.class.Name>.sql.stg
   * 
   * @param clazz the class whose name gives the group file path
   */
  public StringTemplateLocator(Class clazz) {
    // Example: a class com.example.FooDao gives "/com/example/FooDao.sql.stg".
    this(toResourcePath("/" + clazz.getName()) + ".sql.stg", false, false);
  }

  public StringTemplateLocator(boolean allowMissingGroup, boolean literalsEnabled) {
    // An empty path means no group file is read, so only literal SQL is handled.
    this("", allowMissingGroup, literalsEnabled);
  }

  public StringTemplateLocator(Class clazz, boolean allowMissingGroup, boolean literalsEnabled) {
    this(toResourcePath("/" + clazz.getName()) + ".sql.stg", allowMissingGroup, literalsEnabled);
  }

  public StringTemplateLocator(String resourcePathName) {
    this(resourcePathName, false, false);
  }
  
  public StringTemplateLocator(String resourcePathName, boolean allowMissingGroup, boolean literalsEnabled) {
    this.literalsEnabled = literalsEnabled;

    if (!"".equals(resourcePathName)) {
      InputStream res = getClass().getResourceAsStream(resourcePathName);

      // With allowMissingGroup a missing resource leaves group null, and locate falls through to
      // the literal branch.
      if (allowMissingGroup && res == null) {
        // we don't require a .sql.stg file to exist for this to work
        group = null;
      } else {
        if (res == null) {
          throw new IllegalStateException("unable to find group file " + resourcePathName + " on classpath");
        }

        InputStreamReader reader = new InputStreamReader(res, StandardCharsets.UTF_8);
        try {
          group = new StringTemplateGroup(reader, AngleBracketTemplateLexer.class);
          reader.close();
        } catch (IOException e) {
          throw new IllegalStateException("unable to load string template group " + resourcePathName, e);
        }
      }
    } else {
      group = null;
    }
  }

  public String locate(final String name, final StatementContext ctx) throws Exception {
    // The group file wins over literal handling; isDefined keeps getInstanceOf from being asked
    // for unknown names.
    if (group != null && group.isDefined(name)) {
      StringTemplate statement = group.getInstanceOf(name);
      for (Map.Entry<String, Object> entry : ctx.getAttributes().entrySet()) {
        statement.setAttribute(entry.getKey(), entry.getValue());
      }
      return statement.toString();
    } else if (literalsEnabled) {
      if (!useStringTemplate(name, ctx)) {
        // Plain SQL skips template parsing, so text with angle brackets such as comparisons is not
        // read as template syntax.
        return name;
      }

      // The MD5 hex of the SQL text names the template, so identical text maps to the same cached
      // template.
      String groupName = DigestUtils.md5Hex(name);
      StringTemplate statement = null;
      
      try {
        statement = literalGroup.getInstanceOf(groupName);
      } catch (IllegalArgumentException e) {
        // not sure why this isn't just returning null…
      }
      
      // A miss, whether null or the exception above, defines the template from the text; later
      // calls with the same text find it.
      if (statement == null) {
        statement = literalGroup.defineTemplate(groupName, name).getInstanceOf();
      }
      
      for (Map.Entry<String, Object> entry : ctx.getAttributes()
              .entrySet()) {
        statement.setAttribute(entry.getKey(), entry.getValue());
      }

      return statement.toString();
    } else {
      return name;
    }
  }

  private boolean useStringTemplate(String sql, StatementContext context) {
    return startsWithSt3Prefix(sql) || hasTemplateParam(context);
  }

  private boolean hasTemplateParam(StatementContext context) {
    // A statement not run through a SQL object method has no method to inspect.
    if (context.getSqlObjectMethod() == null || context.getSqlObjectMethod().getParameterAnnotations() == null) {
      return false;
    }

    for (Annotation[] annotations : context.getSqlObjectMethod().getParameterAnnotations()) {
      for (Annotation annotation : annotations) {
        // One matching annotation on any parameter is enough to render the text as a template.
        if (annotation instanceof BindIn || annotation instanceof Define) {
          return true;
        } else if (annotation.annotationType().getAnnotation(MetaAnnotation.class) != null) {
          // annotations marked with @MetaAnnotation also need template rendering
          return true;
        }

      }
    }

    return false;
  }

  private boolean startsWithSt3Prefix(String sql) {
    boolean startsWith = sql.startsWith("/*st3*/");

    // Logs at most once, with a throwaway exception so the log carries the caller's stack.
    if (startsWith && warnedStPrefix.getAndSet(false)) {
      LOG.info("No need to add the /*st3*/ prefix anymore. This statement locator will automatically use ST3 if " +
          "any method parameter is annotated with @BindIn.", new Exception("just for a stack trace"));
    }

    return startsWith;
  }

  /** Holds the path separator constant */
  private static final String PATH_SEPARATOR = "/";

  /** Replaces every dot in the name with the path separator. */
  private static String toResourcePath(String resourcePathName) {
      // replaceAll takes a regex, so the dot is escaped, and quoteReplacement keeps the separator
      // literal in the replacement.
      return resourcePathName.replaceAll("\\.", Matcher.quoteReplacement(PATH_SEPARATOR));
  }

  /**
   * Register an error listener. This listener will be passed through to both the group file (if any)
   * and the literal string StringTemplateGroup (if any).
   *
   * @param listener The error listener to register.
   */
  public void setErrorListener(StringTemplateErrorListener listener) {
    // group is null when no group file was loaded.
    if (group != null) {
      group.setErrorListener(listener);
    }

    if (literalGroup != null) {
      literalGroup.setErrorListener(listener);
    }
  }

}
