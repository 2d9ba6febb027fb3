/*
 * Renders one field of a contact list owner as display text, with each constant overriding format
 * for its own field. The firstname, lastname, email and type constants return an empty string when
 * their field is absent, while fullname, signature and owner_id_label follow their own rules.
 */
package com.hubspot.content;

import static com.google.common.base.Strings.isNullOrEmpty;

import com.google.common.base.Joiner;
import com.google.common.collect.Lists;
import com.hubspot.content.ContactProtos.ContactRecord2.ContactListOwner;

import java.util.List;

public enum ContactPropertyField {
  fullname {
    @Override
    public String format(ContactListOwner owner) {
      // Reads both getters without presence checks and always puts one space between them.
      return String.format("%s %s", owner.getFirstName(), owner.getLastName());
    }
  },
  firstname {
    @Override
    public String format(ContactListOwner owner) {
      return owner.hasFirstName() ? owner.getFirstName() : "";
    }
  },
  lastname {
    @Override
    public String format(ContactListOwner owner) {
      return owner.hasLastName() ? owner.getLastName() : "";
    }
  },
  email {
    @Override
    public String format(ContactListOwner owner) {
      return owner.hasEmail() ? owner.getEmail() : "";
    }
  },
  type {
    @Override
    public String format(ContactListOwner owner) {
      // Uses the type's constant name, not a display label.
      return owner.hasType() ? owner.getType().name() : "";
    }
  },
  signature {
    @Override
    public String format(ContactListOwner owner) {
      return owner.getSignature();
    }
  },
  // Format: "First_Name Last_Name" <email>
  owner_id_label {
    @Override
    public String format(ContactListOwner owner) {
      // Example: first 'Ann', last 'Lee', email E gives "Ann Lee" <E>; with no names only the
      // email is returned, and with an empty email only Ann Lee without quotes.
      List<String> names = Lists.newArrayList();
      if (owner.hasFirstName()) names.add(owner.getFirstName());
      if (owner.hasLastName()) names.add(owner.getLastName());

      if (names.isEmpty()) return owner.getEmail();
      if (isNullOrEmpty(owner.getEmail())) return Joiner.on(" ").join(names);

      // Double quotes are stripped from the joined names so they can't close the quoted part
      // early; the email is appended unchanged.
      return "\"" + Joiner.on(" ").join(names).replace("\"", "")
        + "\" <" + owner.getEmail() + ">";
    }
  };

  public abstract String format(ContactListOwner owner);
}
