/*
 * Declares the password reset operations: sending a reset email, storing and deleting invalidation
 * records, and listing a user's resets and usage records.
 */
package com.hubspot.content;

import java.util.Collection;
import java.util.Optional;

public interface PasswordResetService2
{
    /**
     * The support ticket URL is optional; callers pass an empty Optional when there is none.
     */
    public void sendPasswordResetEmail(String emailAddress, PasswordResetType type,
            Optional<String> supportTicketUrl);

    public void saveUsageRecord(PasswordInvalidation invalidation);

    public void deleteEvent(BatchPasswordInvalidationByEmail toDo);

    Collection<PasswordReset> findPasswordResets(int userId);

    Collection<PasswordInvalidation> findUsageRecords(int userId);
}
