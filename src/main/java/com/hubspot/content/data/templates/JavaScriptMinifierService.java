/*
 * Minifies JavaScript source with the YUI compressor and returns it as a single line. The
 * compressor reports through an anonymous ErrorReporter: warnings are only logged, while errors
 * stop the run. Any exception raised during compression reaches the caller as a
 * BadRequestException carrying the original message.
 */
package com.hubspot.content.data.templates;

import com.hubspot.content.BadRequestException;
import com.hubspot.content.HttpException;
import com.yahoo.platform.yui.compressor.JavaScriptCompressor;

import java.io.StringReader;
import java.io.StringWriter;

import org.apache.commons.lang3.StringUtils;
import org.mozilla.javascript.ErrorReporter;
import org.mozilla.javascript.EvaluatorException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JavaScriptMinifierService {
    private static final Logger LOG = LoggerFactory.getLogger(JavaScriptMinifierService.class);
    /**
     * Column after which the compressor inserts line breaks. Minify strips those breaks again, so
     * this only shapes the intermediate output.
     */
    private final int lineBreakPosition = 80;

    public String minify(String originalSource) {
        StringReader reader = new StringReader(originalSource);
        StringWriter writer = new StringWriter();
        String cleanSource = "";

        try {
            JavaScriptCompressor compressor = new JavaScriptCompressor(reader, new ErrorReporter() {
                public void warning(String message, String sourceName, int line, String lineSource, int lineOffset) {
                    JavaScriptMinifierService.LOG.debug(message);
                }

                public void error(String message, String sourceName, int line, String lineSource, int lineOffset) {
                    JavaScriptMinifierService.LOG.warn(message);
                    throw new HttpException("Line " + line + ": " + message);
                }

                public EvaluatorException runtimeError(String message, String sourceName, int line, String lineSource, int lineOffset) {
                    JavaScriptMinifierService.LOG.warn(message);
                    return new EvaluatorException(message);
                }
            });

            // The arguments after the writer are the line-break column, munge local names,
            // verbose, do not preserve every semicolon, and keep optimizations enabled.
            compressor.compress(writer, lineBreakPosition, true, true, false, false);
            cleanSource = StringUtils.remove(writer.toString(), "\n");

            return cleanSource;
        } catch(Exception e) {
            throw new BadRequestException(e.getMessage());
        }
    }
}
