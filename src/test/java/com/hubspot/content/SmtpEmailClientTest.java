/*
 * Sends mail with SmtpEmailClient against FakeSmtp servers that listen on free loopback ports and
 * record each line the client sends. smtpTo builds the smtp.* settings for a given server, and the
 * tests inspect the recorded lines to see which server got what. Each server adds itself to the
 * servers list when it is built, and stop closes every one after each test, which ends their
 * accept loops. The tests cover when the server settings are read, a LOCAL environment that sends
 * nothing, and a recipient the server rejects.
 */
package com.hubspot.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.common.collect.ImmutableMap;
import com.hubspot.content.Environment2.EnvironmentType;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.mail.Email;
import org.apache.commons.mail.EmailException;
import org.junit.After;
import org.junit.Test;

/** SMTP sends through the smtp.* settings, against a few-line SMTP server on loopback. */
public class SmtpEmailClientTest {
  /**
   * Servers are added from the test thread and iterated in stop, so a copy-on-write list is used.
   */
  private final List<FakeSmtp> servers = new CopyOnWriteArrayList<>();

  /** Answers one session at a time and records every line; RCPT TO a "refused" address gets 550. */
  private final class FakeSmtp extends Thread {
    /**
     * Port 0 has the system pick a free port, read later through getLocalPort; the backlog is 5
     * and the socket listens only on loopback.
     */
    final ServerSocket socket = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
    /**
     * Written by the server thread and read by the test thread, so reads need a thread-safe list.
     */
    final List<String> lines = new CopyOnWriteArrayList<>();
    FakeSmtp() throws Exception {
      servers.add(this);
      // A daemon thread cannot keep the JVM running if a session is still blocked.
      setDaemon(true);
      start();
    }

    @Override
    public void run() {
      // Sessions are served one after another until stop closes the socket; accept then throws,
      // the catch below swallows it, and the loop condition ends the thread.
      while (!socket.isClosed()) {
        try (Socket s = socket.accept();
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
            PrintWriter out = new PrintWriter(s.getOutputStream(), true)) {
          // SMTP clients wait for the 220 greeting before sending EHLO.
          out.print("220 fake\r\n");
          out.flush();
          // The loop's update step flushes after each reply, and a null line, meaning the client
          // closed the connection, ends the session.
          for (String line; (line = in.readLine()) != null; out.flush()) {
            lines.add(line);
            String verb = line.toUpperCase();
            if (verb.startsWith("EHLO")) {
              // The multi-line EHLO reply advertises AUTH PLAIN, which makes the client log in
              // with the configured username and password.
              out.print("250-fake\r\n250 AUTH PLAIN\r\n");
            } else if (verb.equals("AUTH PLAIN")) {
              // A bare AUTH PLAIN gets an empty 334 challenge, and the credentials come on the
              // next line.
              out.print("334 \r\n");
            } else if (verb.startsWith("AUTH") || lines.size() > 1 && lines.get(lines.size() - 2).equalsIgnoreCase("AUTH PLAIN")) {
              out.print("235 ok\r\n");
            } else if (verb.startsWith("RCPT") && verb.contains("REFUSED")) {
              out.print("550 no such user\r\n");
            } else if (verb.equals("DATA")) {
              out.print("354 go\r\n");
              // After 354, message lines up to the lone dot are recorded, which is how headers
              // such as "Subject: Hello" end up in lines.
              for (out.flush(); !(line = in.readLine()).equals("."); lines.add(line)) {
              }
              out.print("250 queued\r\n");
            } else {
              out.print("250 ok\r\n");
            }
          }
        } catch (Exception closed) { // closed at the end of the test
        }
      }
    }
  }

  @After
  public void stop() throws Exception {
    // Closing the socket makes the blocked accept throw, which ends that server's loop.
    for (FakeSmtp server : servers) server.socket.close();
  }

  /**
   * The host is localhost and the port is the server's own, so each test reaches only the server
   * it passes in.
   */
  private static ConfigSource smtpTo(FakeSmtp server) {
    return new ConfigSource(ImmutableMap.of("smtp.server", "localhost", "smtp.port",
        String.valueOf(server.socket.getLocalPort()), "smtp.username", "mailer", "smtp.password", "pw"));
  }

  private static Email message(Email email, String to) throws EmailException {
    return email.setFrom("from@site.test").addTo(to).setSubject("Hello").setMsg("Body text");
  }

  @Test
  public void anEmailIsSentWithItsCredentialsToTheServerConfiguredWhenItIsCreated() throws Exception {
    // Two servers let the test tell which settings each message was sent with.
    FakeSmtp first = new FakeSmtp(), second = new FakeSmtp();
    ConfigSource configs = smtpTo(first);
    SmtpEmailClient client = new SmtpEmailClient(configs, EnvironmentType.PROD);
    Email early = message(client.createEmail(), "to@site.test");
    // The port is changed after the first email is built and before the second one is.
    configs.setProperty("smtp.port", String.valueOf(second.socket.getLocalPort()));
    message(client.createHtmlEmail(), "late@site.test").send();
    // The early email is sent last but still reaches the first server, so the server settings are
    // fixed when an email is created, not when it is sent.
    early.send();

    // The AUTH PLAIN response is base64 of an empty authorization id, a NUL, the username, a NUL
    // and the password.
    String plain = Base64.getEncoder().encodeToString("\0mailer\0pw".getBytes(StandardCharsets.US_ASCII));
    assertTrue(first.lines.toString(), first.lines.stream().anyMatch(l -> l.contains(plain)));
    // "Subject: Hello" is recorded only inside the DATA section, so this shows the message body
    // was sent to the first server.
    assertTrue(first.lines.contains("RCPT TO:<to@site.test>") && first.lines.contains("Subject: Hello"));
    assertTrue(second.lines.contains("RCPT TO:<late@site.test>"));
  }

  @Test
  public void aLocalEmailIsBuiltAndGivesAMessageIdButNoServerIsContacted() throws Exception {
    FakeSmtp server = new FakeSmtp();
    // In a LOCAL environment send still returns a message id in angle brackets.
    String id = message(new SmtpEmailClient(smtpTo(server), EnvironmentType.LOCAL).createMultiPartEmail(), "to@site.test").send();
    assertTrue(id, id.startsWith("<") && id.endsWith(">"));
    // No recorded lines means the client never talked to the server, even though the settings
    // point at it.
    assertEquals(0, server.lines.size());
  }

  @Test
  public void aRefusedRecipientFailsTheSend() throws Exception {
    FakeSmtp server = new FakeSmtp();
    try {
      message(new SmtpEmailClient(smtpTo(server), EnvironmentType.QA).createEmail(), "refused@site.test").send();
      fail("a 550 recipient was sent");
    } catch (EmailException expected) {
      // Without a DATA line the client stopped after the 550 for the recipient and never sent the
      // message body.
      assertTrue(server.lines.contains("RCPT TO:<refused@site.test>") && !server.lines.contains("DATA"));
    }
  }
}
