/*
 * Renders the "choice" template tag, a dropdown option. render turns the raw "choices" parameter
 * into a list of [value, label] pairs, taking either a JSON array or a comma-separated string. It
 * stores that list under two parameter keys and records the resolved value under "value". The
 * value string itself is the tag's output.
 */
package com.hubspot.content;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.base.Splitter;
import com.google.common.collect.ImmutableSet;
import com.google.seventeen.common.collect.Lists;
import com.hubspot.content.java.utils.Truthiness;
import com.hubspot.jinjava.doc.annotations.JinjavaDoc;
import com.hubspot.jinjava.doc.annotations.JinjavaParam;
import com.hubspot.jinjava.doc.annotations.JinjavaSnippet;
import com.hubspot.jinjava.interpret.InterpretException;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@JinjavaDoc(
    value = "A list of options",
    params = {
        @JinjavaParam(
            value = "choices",
            desc = "Comma-separated list of values, or list of value-label pairs"
        ),
        @JinjavaParam(
            value = "value",
            desc = "The default field value for the dropdown"
        ),
    },
    snippets = {
        @JinjavaSnippet(code =
            "{% choice \"flip_layout\" value=\"left\", choices=\"left,right\", "
                + "export_to_template_context=True %}"
        ),
        @JinjavaSnippet(code = ""
            + "{% choice \"flip_layout\" value=\"left\", "
            + "choices=\"[[\\\"\\\", \\\"\\\"], [\\\"option1\\\", \\\"Option 1\\\"], "
            + "[\\\"option2\\\", \\\"Option 2\\\"], [\\\"option3\\\", \\\"Option 3\\\"]]\", "
            + "export_to_template_context=True %}"
        ),
    }
)
public class ChoiceTag extends TextValueTag {
  private static final long serialVersionUID = 2407061219111121156L;

  // The one reserved key returned by getReservedKeys; the set is immutable, so the single static
  // instance can be handed out directly.
  private static final Set<String> valueKeys = ImmutableSet.of("value");
  private static final Splitter commaSplitter = Splitter.on(',').trimResults();

  @Override
  public String getName() {
    return "choice";
  }

  @Override
  public Set<String> getReservedKeys() {
    return valueKeys;
  }

  @Override
  public String render(WidgetDefinition definition, WidgetContext context) {
    prepareDefinition(definition);

    // When truthyOr yields "", the comma branch runs and Guava's Splitter returns one empty
    // string, so the list becomes [["", ""]].
    String choicesJson = Truthiness.truthyOr(
        definition.getRawParams().get("choices"), "", new Object[0]).toString();
    final List<?> rawChoices;
    // A leading "[" alone selects JSON parsing; any parse failure is rethrown as an
    // InterpretException carrying the raw text and the tag's line number.
    if (choicesJson.startsWith("[")) {
      try {
        TypeReference<List<?>> type = new TypeReference<List<?>>() { };
        rawChoices = Json.mapper.readValue(choicesJson, type);
      } catch (Exception e) {
        throw new InterpretException("Invalid choices list: " + choicesJson, e,
            definition.getLineNumber());
      }
    } else {
      // Comma form: "left, right" is split and trimmed to ["left", "right"].
      rawChoices = Lists.newArrayList(commaSplitter.split(choicesJson));
    }

    List<List<String>> choicesList = new ArrayList<>();
    // Null entries are dropped and nested lists such as ["option1", "Option 1"] are kept as they
    // are; any other entry becomes a pair that uses its text as both value and label, so "left"
    // becomes ["left", "left"].
    for (Object choice : rawChoices) {
      if (choice == null) {
        continue;
      }
      if (List.class.isAssignableFrom(choice.getClass())) {
        choicesList.add((List<String>) choice);
      } else {
        String label = choice.toString();
        choicesList.add(Lists.newArrayList(label, label));
      }
    }

    definition.putParam("choices_list", choicesList);

    definition.putParam("template_choices_list", choicesList);

    String value = definition.getValueOrDefault();

    definition.putParam("value", value);

    return value;
  }
}
