/*
 * Optional redirect target given by id, URL and path; all three start empty in the builder and are
 * set through chained setters.
 */
package com.hubspot.content;

import java.util.Optional;

public interface RedirectSettings extends BuilderSource<RedirectSettings.RedirectSettingsBuilder> {
    Optional<Integer> getRedirectId();
    Optional<String> getRedirectUrl();
    Optional<String> getRedirectPath();

    /**
     * Any mix of the three may be present; nothing here checks that they agree with each other.
     */
    class RedirectSettingsBuilder extends ImmutableBuilderBase<RedirectSettings, RedirectSettingsBuilder> implements RedirectSettings {
        private Optional<Integer> redirectId = Optional.empty();
        private Optional<String> redirectUrl = Optional.empty();
        private Optional<String> redirectPath = Optional.empty();

        @Override
        public Optional<Integer> getRedirectId() {
            return redirectId;
        }

        public RedirectSettingsBuilder setRedirectId(Optional<Integer> redirectId) {
            this.redirectId = redirectId;
            return this;
        }

        @Override
        public Optional<String> getRedirectUrl() {
            // PageView treats a page as redirecting whenever this URL is present, ignoring the id
            // and path.
            return redirectUrl;
        }

        public RedirectSettingsBuilder setRedirectUrl(Optional<String> redirectUrl) {
            this.redirectUrl = redirectUrl;
            return this;
        }

        @Override
        public Optional<String> getRedirectPath() {
            return redirectPath;
        }

        public RedirectSettingsBuilder setRedirectPath(Optional<String> redirectPath) {
            this.redirectPath = redirectPath;
            return this;
        }
    }
}
