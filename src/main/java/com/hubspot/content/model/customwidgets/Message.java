/*
 * Holds a localizable message template together with a description and named placeholders, and
 * renders it by substituting tokens. render first swaps $name$ tokens for placeholder content,
 * then swaps numbered $n tokens for caller strings, then collapses $$ to a single $. With no
 * caller strings only the $$ step runs. Equality and hashing consider only the message text.
 */
package com.hubspot.content.model.customwidgets;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import com.google.common.base.Strings;

import java.io.Serializable;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@JsonNaming(PropertyNamingStrategy.LowerCaseWithUnderscoresStrategy.class)
public class Message  implements Serializable {

    /**
     * Matches $word$ tokens; group 1 is the placeholder key before lowercasing.
     */
    private static final Pattern TOKEN_PATTERN = Pattern.compile("\\$(\\w+)\\$");
    /**
     * Matches a dollar followed by digits, such as $2, with no closing dollar.
     */
    private static final Pattern TOKEN_NUMBER_PATTERN = Pattern.compile("\\$([0-9]+)");
    /**
     * An escaped dollar, turned back into a single $ as the last render step.
     */
    private static final Pattern DOUBLE_DOLLAR_PATTERN = Pattern.compile("\\$\\$");

    public static class Placeholder  implements Serializable {
        private String content;
        private String example;

        public Placeholder() {

        }

        public Placeholder(String content, String example) {
            this.content = content;
            this.example = example;
        }

        public String getContent() {
            return content;
        }

        public Placeholder setContent(String content) {
            this.content = content;
            return this;
        }

        public String getExample() {
            return example;
        }

        public Placeholder setExample(String example) {
            this.example = example;
            return this;
        }

        @Override
        public String toString() {
            return "Placeholder{" +
                    "content='" + content + '\'' +
                    ", example='" + example + '\'' +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Placeholder that = (Placeholder) o;
            return Objects.equals(content, that.content) &&
                    Objects.equals(example, that.example);
        }

        @Override
        public int hashCode() {
            return Objects.hash(content, example);
        }
    }
    
    private String message;
    private String description;
    private Map<String, Placeholder> placeholders;

    /**
     * Replaces each $n with strings[n-1], counting from 1. Tokens numbered 0 or past the end of
     * the array are left in place, so with two strings "$1 and $3" becomes "first and $3". A null
     * or empty target, or no strings, returns the target unchanged.
     */
    private static String replaceStrings(String target, String[] strings) {
        if (Strings.isNullOrEmpty(target)) {
            return target;
        }
        if (strings == null || strings.length == 0) {
            return target;
        }
        Matcher matcher = TOKEN_NUMBER_PATTERN.matcher(target);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            int index = Integer.parseInt(matcher.group(1));
            if (index > 0 && index <= strings.length) {
                // quoteReplacement stops a $ or backslash in the supplied text from being read as
                // a group reference.
                matcher.appendReplacement(sb, Matcher.quoteReplacement(strings[index - 1]));
            }
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    public String render() {
        return render(null);
    }

    public String render(String[] strings) {
        String rendered = this.message;
        if (strings != null && strings.length != 0) {
            // Tokens are found in the original message but replaced in rendered with
            // String.replace, so every copy of a token is swapped at once.
            Matcher matcher = TOKEN_PATTERN.matcher(this.message);

            while (matcher.find()) {
                String match = matcher.group(0);
                // Keys are lowercased before lookup, so placeholder map keys must be lowercase to
                // match.
                String key = matcher.group(1).toLowerCase();
                Placeholder placeholder = getPlaceholders().get(key);
                if (placeholder != null) {
                    rendered = rendered.replace(match, placeholder.getContent());
                }
            }

            // Trace: "Hi $user$, you have $1 items" with user content "friend" and strings {"3"}
            // renders "Hi friend, you have 3 items".
            rendered = replaceStrings(rendered, strings);
            matcher = DOUBLE_DOLLAR_PATTERN.matcher(rendered);
            // The backslash makes replaceAll insert a literal dollar instead of reading a group
            // reference.
            return matcher.replaceAll("\\$");
        } else {
            // Without strings, tokens stay as written and only $$ is unescaped, so "Price $$1"
            // becomes "Price $1".
            Matcher matcher = DOUBLE_DOLLAR_PATTERN.matcher(rendered);
            return matcher.replaceAll("\\$");
        }
    }


    public String getMessage() {
        return message;
    }

    public Message setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public Message setDescription(String description) {
        this.description = description;
        return this;
    }

    public Map<String, Placeholder> getPlaceholders() {
        return placeholders;
    }

    public Message setPlaceholders(Map<String, Placeholder> placeholders) {
        this.placeholders = placeholders;
        return this;
    }

    @Override
    public String toString() {
        return "Message{" +
                "message='" + message + '\'' +
                ", description='" + description + '\'' +
                ", placeholders=" + placeholders +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Message message1 = (Message) o;
        // Only the message text is compared; description and placeholders are ignored, and
        // hashCode matches this.
        return Objects.equals(message, message1.message);
    }

    @Override
    public int hashCode() {
        return Objects.hash(message);
    }
}
