/*
 * Registers the convert_rgb filter and the color_variant function on a fresh engine, renders
 * one-expression templates with the color bound to c, and checks both the rendered text and the
 * warnings the engine collects. Bad input renders as text with a warning rather than failing the
 * render.
 */
package com.hubspot.content;

import static org.hamcrest.CoreMatchers.is;
import static org.junit.Assert.assertThat;

import com.google.common.collect.ImmutableMap;
import com.hubspot.jinjava.Jinjava;
import com.hubspot.jinjava.interpret.RenderResult;
import com.hubspot.jinjava.interpret.TemplateError;
import com.hubspot.jinjava.lib.fn.ELFunctionDefinition;

import org.junit.Before;
import org.junit.Test;

/** The convert_rgb filter and the color_variant function, rendered through the engine. */
public class ConvertRgbFilterTest {
  private Jinjava jinjava;

  @Before
  public void setUp() throws Exception {
    jinjava = new Jinjava();
    jinjava.getGlobalContext().registerFilter(new ConvertRgbFilter());
    // With an empty prefix, templates call the function as plain color_variant(...).
    jinjava.getGlobalContext().registerFunction(new ELFunctionDefinition("", "color_variant",
        ColorUtils.class.getMethod("colorVariant", String.class, int.class)));
  }

  private RenderResult render(String template, Object color) {
    return jinjava.renderForResult(template, ImmutableMap.of("c", color));
  }

  @Test
  public void convertsHexToRgbList() {
    RenderResult result = render("{{ c|convert_rgb }}", "#87c95f");
    // Each hex pair becomes a decimal channel: 87 is 135, c9 is 201, 5f is 95.
    assertThat(result.getOutput(), is("135, 201, 95"));
    assertThat(result.getErrors().isEmpty(), is(true));
  }

  @Test
  public void expandsShorthandWithoutPound() {
    // Each shorthand digit is doubled: f to ff (255), a to aa (170), 0 to 00.
    assertThat(render("{{ c|convert_rgb }}", "fa0").getOutput(), is("255, 170, 0"));
  }

  @Test
  public void badLengthWarnsAndReturnsNormalizedInput() {
    RenderResult result = render("{{ c|convert_rgb }}", "12345");
    // Five digits fit neither the short nor the long form, so the input comes back with a leading
    // # added.
    assertThat(result.getOutput(), is("#12345"));
    assertThat(result.getErrors().size(), is(1));
    assertThat(result.getErrors().get(0).getSeverity(), is(TemplateError.ErrorType.WARNING));
  }

  @Test
  public void colorVariantShiftsEachChannelAndClamps() {
    // Channels 3A, 53, 9B are 58, 83, 155, and adding 80 gives 138, 163, 235 (8a a3 eb).
    // Subtracting 80 clamps 58 to 0 and gives 3 and 75. Adding 200 clamps every channel to 255.
    assertThat(render("{{ color_variant(c, 80) }}", "#3A539B").getOutput(), is("#8aa3eb"));
    assertThat(render("{{ color_variant(c, -80) }}", "#3A539B").getOutput(), is("#00034b"));
    assertThat(render("{{ color_variant(c, 200) }}", "#3A539B").getOutput(), is("#ffffff"));
  }

  @Test
  public void colorVariantWarnsAndKeepsCallerTextOnBadColor() {
    RenderResult result = render("{{ color_variant(c, 10) }}", "#bade");
    assertThat(result.getOutput(), is("#bade"));
    assertThat(result.getErrors().size(), is(1));
  }
}
