// Stand-in for the template engine: a small engine of the project's own, with only what the project calls.
package com.hubspot.jinjava.interpret;

import com.hubspot.jinjava.Jinjava;
import com.hubspot.jinjava.JinjavaConfig;
import com.hubspot.jinjava.el.ExpressionParser;
import com.hubspot.jinjava.loader.ResourceLocator;
import com.hubspot.jinjava.loader.ResourceNotFoundException;
import com.hubspot.jinjava.tree.Node;
import com.hubspot.jinjava.tree.TreeParser;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Renders parsed templates in a scope (its Context), collecting errors. The interpreter of the
 * render in progress on this thread is getCurrent().
 */
public class JinjavaInterpreter {
  private static final ThreadLocal<Deque<JinjavaInterpreter>> CURRENT = new ThreadLocal<Deque<JinjavaInterpreter>>() {
    @Override
    protected Deque<JinjavaInterpreter> initialValue() {
      return new ArrayDeque<>();
    }
  };

  private final Jinjava application;
  private final JinjavaConfig config;
  private Context context;
  private final List<TemplateError> errors = new ArrayList<>();
  private int lineNumber = -1;
  private int renderDepth;

  public JinjavaInterpreter(Jinjava application, Context context, JinjavaConfig config) {
    this.application = application;
    this.context = context;
    this.config = config;
  }

  /** A child interpreter: a child scope of the parent's and errors of its own. */
  public JinjavaInterpreter(JinjavaInterpreter parent) {
    this(parent.application, new Context(parent.context), parent.config);
    this.lineNumber = parent.lineNumber;
    this.renderDepth = parent.renderDepth;
  }

  public static JinjavaInterpreter getCurrent() {
    return CURRENT.get().peek();
  }

  public static void pushCurrent(JinjavaInterpreter interpreter) {
    CURRENT.get().push(interpreter);
  }

  public static void popCurrent() {
    if (!CURRENT.get().isEmpty()) {
      CURRENT.get().pop();
    }
  }

  public Context getContext() {
    return context;
  }

  public int getLineNumber() {
    return lineNumber;
  }

  public void setLineNumber(int lineNumber) {
    this.lineNumber = lineNumber;
  }

  public void addError(TemplateError error) {
    errors.add(error);
  }

  public List<TemplateError> getErrors() {
    return errors;
  }

  public Node parse(String template) {
    return new TreeParser(this, template).buildTree();
  }

  public String render(Node node) {
    return node.render(this);
  }

  /** Parses and renders template text in the current scope. */
  public String render(String template) {
    if (renderDepth > config.getMaxRenderDepth()) {
      addError(new TemplateError(TemplateError.ErrorType.WARNING, TemplateError.ErrorReason.EXCEPTION,
          TemplateError.ErrorItem.TEMPLATE, "Templates nested deeper than " + config.getMaxRenderDepth()
          + " levels are not rendered", null, lineNumber, null, null, null));
      return "";
    }
    int line = lineNumber;
    renderDepth++;
    try {
      return render(parse(template));
    } finally {
      renderDepth--;
      lineNumber = line;
    }
  }

  /** Renders template text found in a value (a widget field, a guid) in the current scope. */
  public String renderFlat(String template) {
    return render(template);
  }

  /** Reads a template through the engine's resource locator. */
  public String getResource(String name) throws IOException {
    ResourceLocator locator = application.getResourceLocator();
    if (locator == null) {
      throw new ResourceNotFoundException("No resource locator to find " + name);
    }
    return locator.getString(name, config.getCharset(), this);
  }

  /** Evaluates an expression; a failure is added to the errors and gives null. */
  public Object resolveELExpression(String expression, int lineNumber) {
    this.lineNumber = lineNumber;
    try {
      return ExpressionParser.parse(expression, lineNumber).eval(this);
    } catch (TemplateSyntaxException e) {
      addError(TemplateError.fromSyntaxError(e));
    } catch (RuntimeException e) {
      addError(TemplateError.fromException(e, lineNumber));
    }
    return null;
  }

  /** The value of a variable path such as "content.name", or null when it cannot be resolved. */
  public Object retraceVariable(String variable, int lineNumber) {
    this.lineNumber = lineNumber;
    try {
      return ExpressionParser.parse(variable, lineNumber).eval(this);
    } catch (RuntimeException e) {
      return null;
    }
  }

  /** Enters a child scope until the returned handle is closed. */
  public InterpreterScopeClosable enterScope() {
    return enterScope(null);
  }

  /** Enters a child scope in which the given tag and function names are not available. */
  public InterpreterScopeClosable enterScope(Map<Context.Library, Set<String>> disabled) {
    Context outer = context;
    context = new Context(outer);
    if (disabled != null) {
      context.disable(disabled);
    }
    return new InterpreterScopeClosable(outer);
  }

  /** Leaves the scope entered by enterScope. */
  public class InterpreterScopeClosable implements AutoCloseable {
    private final Context outer;

    InterpreterScopeClosable(Context outer) {
      this.outer = outer;
    }

    @Override
    public void close() {
      context = outer;
    }
  }
}
