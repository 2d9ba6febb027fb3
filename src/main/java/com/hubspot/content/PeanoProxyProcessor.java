/*
 * Compile-time annotation processor that turns each class annotated with PeanoProxy into a
 * generated source file named after that class with a PeanoProxy suffix. For each such class it
 * resolves proxyType to a type element. It then walks that type, its superclasses and its
 * interfaces to gather public non-final methods as MethodInfo records, and fills a variable map
 * for a FreeMarker template. The template is parsed lazily, once per processor, and rendered into
 * a Filer source file. MethodInfo's public methods supply preformatted fragments such as parameter
 * lists and throws clauses.
 */
package com.hubspot.content;

import hidden.PeanoLogger.freemarker.template.Configuration;
import hidden.PeanoLogger.freemarker.template.Template;
import hidden.PeanoLogger.freemarker.template.TemplateException;
import hidden.PeanoLogger.freemarker.template.TemplateExceptionHandler;
import hidden.PeanoLogger.freemarker.template.Version;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Messager;
import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.Modifier;
import javax.lang.model.element.PackageElement;
import javax.lang.model.element.TypeElement;
import javax.lang.model.type.MirroredTypeException;
import javax.lang.model.type.TypeMirror;
import javax.tools.Diagnostic;
import javax.tools.JavaFileObject;

/**
 * Annotation processor that generates a proxy source file for each class annotated with {@link PeanoProxy},
 * rendered from the template peano/PeanoProxy.java.ftl.
 */
@SupportedAnnotationTypes("com.hubspot.content.PeanoProxy")
public class PeanoProxyProcessor extends AbstractProcessor {

  /**
   * Holds the parsed template after first use, so every round and every class reuses it.
   */
  private final AtomicReference<Template> templateRef = new AtomicReference<>();

  @Override
  public SourceVersion getSupportedSourceVersion() {
    return SourceVersion.latestSupported();
  }

  @Override
  public synchronized void init(ProcessingEnvironment processingEnv) {
    super.init(processingEnv);
  }

  /**
   * Double-checked locking: the second read inside synchronized stops two threads from both
   * parsing the template.
   */
  private Template loadTemplate() {
    Template template = templateRef.get();
    if (template == null) {
      synchronized (this) {
        template = templateRef.get();
        if (template == null) {
          template = readTemplate();
          templateRef.set(template);
        }
      }
    }
    return template;
  }

  private Template readTemplate() {
      // RETHROW_HANDLER makes template errors surface as TemplateException, which generateSource
      // wraps in a RuntimeException.
      Configuration cfg = new Configuration(new Version(2, 3, 10));
      cfg.setClassForTemplateLoading(PeanoProxyProcessor.class, "");
      cfg.setDefaultEncoding("UTF-8");
      cfg.setLocale(Locale.US);
      cfg.setTemplateExceptionHandler(TemplateExceptionHandler.RETHROW_HANDLER);
      // The template is read as a classpath resource through the processor's own class loader, not
      // through the Filer.
      try (InputStream inputStream = PeanoProxyProcessor.class.getClassLoader().getResourceAsStream("peano/PeanoProxy.java.ftl")) {
        try (Reader reader = new InputStreamReader(inputStream)) {
          return new Template("PeanoProxy.java.ftl", reader, cfg);
        }
      } catch (IOException ioe) {
        throw new RuntimeException("Cannot find template for PeanoProxy", ioe);
      }
    }

  /**
   * During annotation processing, calling a Class-valued annotation member throws
   * MirroredTypeException, and its type mirror is turned into an element here. If the call returns
   * normally, null is returned and process reports an error.
   */
  private Element resolveOverriddenType(PeanoProxy annotation) {
    Element element;
    try {
      annotation.proxyType();
      return null;
    } catch (MirroredTypeException mte) {
      element = processingEnv.getTypeUtils().asElement(mte.getTypeMirror());
    }
    return element;
  }

  @Override
  public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
    Messager messager = processingEnv.getMessager();
    Set<? extends Element> elements = roundEnv.getElementsAnnotatedWith(PeanoProxy.class);
    for (Element element : elements) {
      // Only classes are handled; interfaces, enums and other annotated kinds are skipped without
      // a message.
      if (element.getKind() != ElementKind.CLASS) {
        continue;
      }
      PeanoProxy annotation = element.getAnnotation(PeanoProxy.class);
      if(annotation == null){
        continue;
      }
      Element overriddenElement = resolveOverriddenType(annotation);
      // Returning here ends the whole round, so annotated classes later in the set get no
      // generated file.
      if (null == overriddenElement) {
        messager.printMessage(Diagnostic.Kind.ERROR, "Could not find overridden class type for " + element);
        return true;
      }
      // These keys are the names the template reads: implsOrExtends, superClassName, superPackage,
      // type, className, package and methods.
      Map<String, Object> vars = new HashMap<>();
      putSuperType(vars, overriddenElement);
      vars.put("type", annotation.logType().toString());
      vars.put("className", element.getSimpleName());
      vars.put("package", getPackageName(element));
      // A set, so that a method declared on both a class and its supertype is listed only once;
      // see MethodInfo.equals.
      Set<MethodInfo> methods = new HashSet<>();
      collectMethods(methods, overriddenElement, annotation.includedMethods(), annotation.excludedMethods());
      vars.put("methods", methods);
      generateSource(vars);
    }
    return true;
  }

  /**
   * Walks depth-first: the type's own methods go in first, then the superclass chain, then each
   * interface. When signatures collide, the declaration met first, on the most derived type, is
   * the one kept.
   */
  private void collectMethods(Set<MethodInfo> methods, Element overriddenElement, String[] includedMethods, String[] excludedMethods) {
    for (MethodInfo method : getMethods(overriddenElement, includedMethods, excludedMethods)) {
      if (!methods.contains(method)) {
        methods.add(method);
      }
    }
    // For interfaces and java.lang.Object the superclass mirror has no element, so asElement gives
    // null and the walk stops there.
    Element superElement = processingEnv.getTypeUtils().asElement(((TypeElement) overriddenElement).getSuperclass());
    if(superElement != null && (superElement.getKind() == ElementKind.INTERFACE || superElement.getKind() == ElementKind.CLASS)) {
      collectMethods(methods, superElement, includedMethods, excludedMethods);
    }
    List<? extends TypeMirror> interfaces = ((TypeElement) overriddenElement).getInterfaces();
    for(TypeMirror interfaceMirror : interfaces) {
      Element interfaceElement = processingEnv.getTypeUtils().asElement(interfaceMirror);
      if(interfaceElement == null) continue;
      if((interfaceElement.getKind() == ElementKind.INTERFACE || interfaceElement.getKind() == ElementKind.CLASS)) {
        collectMethods(methods, interfaceElement, includedMethods, excludedMethods);
      }
    }
  }

  /**
   * Example: package p.q and className Bar give the source file p.q.BarPeanoProxy. The Filer
   * throws an IOException if that file was already created in this compilation, which surfaces as
   * a RuntimeException.
   */
  private void generateSource(Map<String, Object> vars) {
    try {
      JavaFileObject
          builderFile =
          processingEnv.getFiler().createSourceFile(vars.get("package") + "." + vars.get("className") + "PeanoProxy");

      try (Writer writer = builderFile.openWriter()){
        loadTemplate().process(vars, writer);
      } catch (TemplateException exception) {
        throw new RuntimeException("Failed to render Proxy template.", exception);
      }
    } catch (IOException ioe) {
      throw new RuntimeException("Could not create source file.");
    }
  }

  private void putSuperType(Map<String, Object> vars, Element overriddenElement) {
    // An interface is implemented by the generated class; anything else is extended.
    if (overriddenElement.getKind() == ElementKind.INTERFACE) {
      vars.put("implsOrExtends", "implements");
    } else {
      vars.put("implsOrExtends", "extends");
    }
    vars.put("superClassName", overriddenElement.getSimpleName());
    vars.put("superPackage", getPackageName(overriddenElement));
  }

  /**
   * Climbs the enclosing elements until it reaches a package, so a nested class Outer.Inner
   * returns the package of Outer.
   */
  private String getPackageName(Element overriddenElement) {
    Element e = overriddenElement.getEnclosingElement();
    if (e.getKind() == ElementKind.PACKAGE) {
      return ((PackageElement) e).getQualifiedName()
          .toString();
    }
    return getPackageName(e);
  }

  private List<MethodInfo> getMethods(Element e, String[] includedMethods, String[] excludedMethods) {
    List<MethodInfo> methodInfos;
    Messager messager = processingEnv.getMessager();
    List<String> included = Arrays.asList(includedMethods);
    List<String> excluded = Arrays.asList(excludedMethods);
    // getEnclosedElements lists only members declared on this type, which is why collectMethods
    // recurses into supertypes. Only public, non-final methods are kept.
    methodInfos = e.getEnclosedElements()
        .stream()
        .filter(method -> method.getKind() == ElementKind.METHOD)
        .filter(method -> method.getModifiers().contains(Modifier.PUBLIC))
        .filter(method -> !method.getModifiers().contains(Modifier.FINAL))
        .map(method -> {
          try {
           return toMethod(e, (ExecutableElement) method, included, excluded);
          } catch (Exception ignore) {
            messager.printMessage(Diagnostic.Kind.ERROR, "Error parsing method: " + method.toString());
            return null;
          }
        })
        .filter(Objects::nonNull)
        .collect(Collectors.toList());
    return methodInfos;
  }


  /**
   * Matches the method element's string form: optional type parameters, the name, then the raw
   * parameter list. Example: "<T>put(java.lang.String,java.util.Map<K,V>)" gives group 1 "<T>",
   * group 2 "put" and group 3 "java.lang.String,java.util.Map<K,V>".
   */
  private final static Pattern METHOD_PATTERN = Pattern.compile("^(<.*?>)?(\\w+)\\(([^)]*)\\)");

  private MethodInfo toMethod(Element overriddenElement, ExecutableElement method, List<String> includedMethods, List<String> excludedMethods) {
    MethodInfo meth = new MethodInfo();
    meth.returnType = method.getReturnType()
        .toString();
    // matches() requires the whole string to fit the pattern; otherwise toMethod returns null and
    // getMethods drops the method without a message.
    Matcher m = METHOD_PATTERN.matcher(method.toString());
    if (m.matches()) {
      meth.name = m.group(2);
      meth.typeParameters = m.group(1);
      meth.paramTypes = splitParams(m.group(3));
      // A method that is not intercepted still goes into the set; only its flag changes. Exclusion
      // is checked after inclusion, so a name in both lists ends up not intercepted.
      if (!includedMethods.isEmpty() && !includedMethods.contains(meth.name)) {
        meth.intercepted = false;
      }
      if (excludedMethods.contains(meth.name)) {
        meth.intercepted = false;
      }
      // Joins the declared thrown types in order, e.g. "throws java.io.IOException,
      // java.lang.InterruptedException".
      if (!method.getThrownTypes().isEmpty()) {
        StringBuilder sb = new StringBuilder("throws ");
        for (Iterator<? extends TypeMirror> it = method.getThrownTypes()
            .iterator(); it.hasNext(); ) {
          TypeMirror type = it.next();
          sb.append(type);
          if (it.hasNext()) {
            sb.append(", ");
          }
        }
        meth.throwsClause = sb.toString();
      }
      return meth;
    }
    return null;
  }

  /**
   * Splits on commas outside angle brackets. Example: "java.lang.String,java.util.Map<K,V>" gives
   * ["java.lang.String", "java.util.Map<K,V>"], and an empty string gives an empty array.
   */
  private static String[] splitParams(String in) {
    List<String> result = new ArrayList<>();
    int start = 0;
    int nest = 0;
    for (int i = 0; i < in.length(); i++) {
      char c = in.charAt(i);
      switch (c) {
        case '<':
          nest++;
          break;
        case '>':
          nest--;
          break;
        case ',':
          if (nest == 0) {
            result.add(in.substring(start, i));
            start = i + 1;
          }
          break;
      }
    }
    if (start < in.length()) {
      result.add(in.substring(start));
    }
    return result.toArray(new String[result.size()]);
  }

  /**
   * One method signature in the form the template uses. intercepted starts true and is cleared in
   * toMethod by the include and exclude lists.
   */
  public static class MethodInfo {
    private String name;
    private String returnType;
    private String[] paramTypes;
    private String throwsClause;
    private boolean intercepted = true;
    private String typeParameters;

    public String getName() {
      return name;
    }

    public String getReturnType() {
      return returnType;
    }

    /**
     * Parameters get synthetic names by position. Example: types ["String", "int"] give "String
     * x0, int x1", and paramNames gives "x0, x1".
     */
    public String paramDeclarations() {
      String[] newparams = new String[paramTypes.length];
      for (int i = 0; i < paramTypes.length; i++) {
        newparams[i] = paramTypes[i] + " x" + i;
      }
      return join(newparams);
    }

    public String paramNames() {
      String[] newparams = new String[paramTypes.length];
      for (int i = 0; i < paramTypes.length; i++) {
        newparams[i] = "x" + i;
      }
      return join(newparams);
    }

    private static String join(String[] params) {
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < params.length; i++) {
        sb.append(params[i]);
        if (i < params.length - 1) {
          sb.append(", ");
        }
      }
      return sb.toString();
    }

    /**
     * The leading space is added only when type parameters exist, so a method without them
     * produces no stray space; throwsSuffix follows the same rule.
     */
    public String typeParamsPrefix() {
      if (typeParameters == null || "".equals(typeParameters)) {
        return "";
      } else {
        return " " + typeParameters;
      }
    }

    public String throwsSuffix() {
      if (throwsClause == null || "".equals(throwsClause)) {
        return "";
      } else {
        return " " + throwsClause;
      }
    }

    /**
     * True for every return type whose string form is not "void".
     */
    public boolean hasReturnValue() {
      return !"void".equals(returnType);
    }

    public boolean isIntercepted() {
      return intercepted;
    }

    /**
     * Identity is the name, return type and parameter types. The throws clause, type parameters
     * and intercepted flag are ignored, so collectMethods keeps whichever variant it meets first.
     */
    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      MethodInfo that = (MethodInfo) o;
      return Objects.equals(name, that.name) &&
          Objects.equals(returnType, that.returnType) &&
          Arrays.equals(paramTypes, that.paramTypes);
    }

    @Override
    public int hashCode() {
      // deepHashCode hashes the array's contents, which agrees with the Arrays.equals check in
      // equals.
      return Arrays.deepHashCode(new Object[]{name, returnType, paramTypes});
    }

    @Override
    public String toString() {
      final StringBuilder sb = new StringBuilder("SimpleMethod{");
      sb.append("name='")
          .append(name)
          .append('\'');
      sb.append(", returnType='")
          .append(returnType)
          .append('\'');
      sb.append(", paramTypes=")
          .append(Arrays.toString(paramTypes));
      sb.append(", throwsString='")
          .append(throwsClause)
          .append('\'');
      sb.append(", intercepted=")
          .append(intercepted);
      sb.append(", typeParameters='")
          .append(typeParameters)
          .append('\'');
      sb.append('}');
      return sb.toString();
    }
  }
}
