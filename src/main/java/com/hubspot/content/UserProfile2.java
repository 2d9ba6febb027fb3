/*
 * Defines a user profile with optional first and last names, an email and a derived full name. Its
 * builder is mutable and also implements the interface, so a partly filled builder can be read
 * like a profile. fromProfile fills the builder from a UserRecord.
 */
package com.hubspot.content;

import java.util.Optional;

public interface UserProfile2 extends BuilderSource<UserProfile2.UserProfileBuilder> {
    Optional<String> getFirstName();

    Optional<String> getLastName();

    String getEmail();

    Optional<String> getFullName();

    /**
     * The record's name optionals are converted to java.util.Optional; no full name is stored,
     * because getFullName derives it.
     */
    static UserProfile2 fromProfile(UserRecord profile) {
        return new UserProfileBuilder()
            .setFirstName(OptionalConverter.toJavaOptional(profile.getFirstNameOptional()))
            .setLastName(OptionalConverter.toJavaOptional(profile.getLastNameOptional()))
            .setEmail(profile.getEmail())
            .buildCopy();
    }

    class UserProfileBuilder extends EqualityBuilderBase<UserProfile2, UserProfileBuilder> implements UserProfile2 {

        private Optional<String> firstName = Optional.empty();
        private Optional<String> lastName = Optional.empty();
        private String email;

        @Override
        public Optional<String> getFirstName() {
            return firstName;
        }

        public UserProfileBuilder setFirstName(Optional<String> firstName) {
            this.firstName = firstName;
            return this;
        }

        @Override
        public Optional<String> getLastName() {
            return lastName;
        }

        public UserProfileBuilder setLastName(Optional<String> lastName) {
            this.lastName = lastName;
            return this;
        }

        @Override
        public String getEmail() {
            return email;
        }

        public UserProfileBuilder setEmail(String email) {
            this.email = email;
            return this;
        }

        /**
         * Both parts are required: first Ann and last Lee give Ann Lee, but if either one is empty
         * the result is empty.
         */
        @Override
        public Optional<String> getFullName() {
            if (!firstName.isPresent() || !lastName.isPresent()) {
                return Optional.empty();
            }

            return java.util.Optional.of(String.format("%s %s", firstName.get(), lastName.get()));
        }
    }
}
