/*
 * Builds a fresh CSSOMParser for each parse and attaches one shared handler that logs every parse
 * warning, error and fatal error at debug level and throws nothing, so malformed CSS reaches
 * callers only as whatever the parser still produces.
 */
package com.hubspot.content;

import com.steadystate.css.parser.CSSOMParser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.css.sac.CSSException;
import org.w3c.css.sac.CSSParseException;
import org.w3c.css.sac.ErrorHandler;

public class CssParserFactory {
  public static CSSOMParser createParser() {
    CSSOMParser parser = new CSSOMParser();
    parser.setErrorHandler(CssErrorHandler.errorHandler);
    return parser;
  }

  static class CssErrorHandler implements ErrorHandler {
    private CssErrorHandler() {}

    private static final Logger LOG = LoggerFactory.getLogger(CssErrorHandler.class);

    /**
     * The handler holds no state, so one instance serves every parser.
     */
    static final CssErrorHandler errorHandler = new CssErrorHandler();

    @Override
    public void warning(CSSParseException e) throws CSSException {
      LOG.debug("CSS Parse Warning", e);
    }

    @Override
    public void error(CSSParseException e) throws CSSException {
      LOG.debug("CSS Parse Warning", e);
    }

    @Override
    public void fatalError(CSSParseException e) throws CSSException {
      LOG.debug("CSS Parse Fatal Error", e);
    }
  }
}
