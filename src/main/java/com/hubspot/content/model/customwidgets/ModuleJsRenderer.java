/*
 * Wraps a custom widget's JavaScript in an immediately invoked function named after its module id.
 * Inside it, the module's messages come first as a JSON literal, then two localization helpers,
 * then the module's own script, so these variables stay local to that module.
 */
package com.hubspot.content.model.customwidgets;

import com.hubspot.content.Json;
import com.hubspot.content.model.CustomWidget;

public class ModuleJsRenderer {

  private CustomWidget module;

  public ModuleJsRenderer(CustomWidget module) {
    this.module = module;
  }

  /**
   * For module id 7 the output starts "  var module_7 = (function() {" and ends with "})();" and a
   * newline.
   */
  public String render() {
    StringBuilder string = new StringBuilder();

    string.append("  var module_");
    string.append(module.getModuleId());
    string.append(" = (function() {");
    string.append(getMessagesJs());
    string.append(getModuleLocalizationFunctions());
    string.append(module.getJs());
    string.append("})();\n");

    return string.toString();
  }

  private String getMessagesJs() {
    return "var __hs_messages = " + Json.toJson(module.getMessages()) + ";\n\n";
  }

  private String getModuleLocalizationFunctions() {
    return 
    "var i18n_getmessage = function() { \n" + 
    "return hs_i18n_getMessage(__hs_messages, hsVars['language'], arguments); \n" + 
    "};\n" + 
    "var i18n_getlanguage = function() { \n" + 
    "return hsVars['language']; \n" + 
    "};\n";
  }

}
