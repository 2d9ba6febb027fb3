/*
 * Each factory method builds an anonymous subclass of a commons-email type whose send checks the
 * injected environment, then applySettings stamps host, port and credentials onto it. Settings are
 * config handles read through get on every create call, not once in the constructor. Outside
 * LOCAL, send falls through to the normal SMTP send; in LOCAL, logLocally builds the MIME message,
 * renders it to text, logs it and returns its message id in place of the send result.
 */
package com.hubspot.content;

import com.google.common.base.Throwables;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.hubspot.content.Environment2.EnvironmentType;

import java.io.ByteArrayOutputStream;

import javax.mail.internet.MimeMessage;

import org.apache.commons.mail.DefaultAuthenticator;
import org.apache.commons.mail.Email;
import org.apache.commons.mail.EmailException;
import org.apache.commons.mail.HtmlEmail;
import org.apache.commons.mail.ImageHtmlEmail;
import org.apache.commons.mail.MultiPartEmail;
import org.apache.commons.mail.SimpleEmail;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Creates SMTP emails configured from the smtp.* settings. In the LOCAL environment
 * emails are not sent but written to the debug log instead.
 */
@Singleton
public class SmtpEmailClient {

    private static final Logger LOG = LoggerFactory.getLogger(SmtpEmailClient.class);

    private static final String SERVER_KEY = "smtp.server";
    private static final String USERNAME_KEY = "smtp.username";
    private static final String PASSWORD_KEY = "smtp.password";
    private static final String PORT_KEY = "smtp.port";

    /**
     * Handles obtained once in the constructor; their current values are read on each create call.
     */
    private final Value2<String> host;
    private final Value2<Integer> port;
    private final Value2<String> username;
    private final Value2<String> password;
    private final EnvironmentType environment;


    @Inject
    public SmtpEmailClient(ConfigSource configs, EnvironmentType environment) {
        this.host = configs.getStringValue(SERVER_KEY);
        this.port = configs.getInteger(PORT_KEY);
        this.username = configs.getStringValue(USERNAME_KEY);
        this.password = configs.getStringValue(PASSWORD_KEY);
        this.environment = environment;

        // Logged once at construction, so LOCAL runs show why no mail reaches the server.
        if (environment == EnvironmentType.LOCAL) {
            LOG.info("SmtpEmailClient running in LOCAL env.  No attempt will be made to post to server, but generated email will be debug logged");
        }
    }


    public Email createEmail() {
        // The override sits in an anonymous subclass, so callers get an ordinary Email whose send
        // branches on the environment.
        return applySettings(new SimpleEmail() {
            @Override
            public String send() throws EmailException {
                if (environment == EnvironmentType.LOCAL) {
                    return logLocally(this);
                }
                return super.send();
            }
        });
    }

    public MultiPartEmail createMultiPartEmail() {
        // applySettings returns the same object it was given, so the cast recovers the
        // MultiPartEmail subclass type.
        return (MultiPartEmail) applySettings(new MultiPartEmail() {
            @Override
            public String send() throws EmailException {
                if (environment == EnvironmentType.LOCAL) {
                    return logLocally(this);
                }
                return super.send();
            }
        });
    }

    public HtmlEmail createHtmlEmail() {
        return (HtmlEmail) applySettings(new HtmlEmail() {
            @Override
            public String send() throws EmailException {
                if (environment == EnvironmentType.LOCAL) {
                    return logLocally(this);
                }
                return super.send();
            }
        });
    }

    public ImageHtmlEmail createImageHtmlEmail() {
        return (ImageHtmlEmail) applySettings(new ImageHtmlEmail() {
            @Override
            public String send() throws EmailException {
                if (environment == EnvironmentType.LOCAL) {
                    return logLocally(this);
                }
                return super.send();
            }
        });
    }

    /**
     * Mutates and returns the given email, applying settings before the caller adds recipients or
     * a body.
     */
    private Email applySettings(Email email) {
        email.setHostName(host.get());
        email.setSmtpPort(port.get());
        email.setAuthenticator(new DefaultAuthenticator(username.get(), password.get()));
        return email;
    }

    private String logLocally(Email email) {
        try {
            // send would build the MIME message itself; since super.send is skipped here, it has
            // to be built explicitly, or getMimeMessage would have nothing to return.
            email.buildMimeMessage();
        } catch (Throwable e) {
            // Errors and runtime exceptions are rethrown as they are, and checked ones such as
            // EmailException are wrapped in RuntimeException.
            Throwables.propagate(e);
        }
        MimeMessage message = email.getMimeMessage();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String messageString;
        try {
            // Renders the headers and body as the raw message text that would be transmitted.
            message.writeTo(out);
        } catch (Throwable e) {
            Throwables.propagate(e);
        }
        // Decodes with the platform default charset.
        messageString = new String(out.toByteArray());
        // Debug level, so the full message text appears only when debug logging is enabled for
        // this class.
        LOG.debug(String.format("email send: (not sent in LOCAL env - only logged)\n%s", messageString));
        try {
            // Returns the message id, as super.send does, so callers get the same kind of result
            // in both environments.
            return message.getMessageID();
        } catch (Throwable e) {
            // The throw keeps this path from needing a return after the catch; propagate itself
            // always throws.
            throw Throwables.propagate(e);
        }

    }
}
