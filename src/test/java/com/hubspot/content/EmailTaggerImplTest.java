package com.hubspot.content;

import static org.junit.Assert.assertEquals;

import com.hubspot.content.ClickProtos.EmailRequest;

import java.util.Arrays;

import org.junit.Test;

/** Content tags of an outgoing email: each configured tag found in its subject or text, in any case. */
public class EmailTaggerImplTest {
  private final EmailTaggerImpl tagger = new EmailTaggerImpl(Value2.fromSupplier(() -> "webinar,Sale,ebook"));

  @Test
  public void tagsWhatSubjectOrTextHoldsIgnoringCase() {
    EmailRequest tagged = tagger.tagContent(EmailRequest.newBuilder()
        .setSubject("Our WEBINAR starts").setText("<!--[IF mso]> Spring sale <![endif]-->").build());
    assertEquals(Arrays.asList("webinar", "Sale"), tagged.getTagsList());
    assertEquals(tagged, tagger.tagContent(tagged));
  }
}
