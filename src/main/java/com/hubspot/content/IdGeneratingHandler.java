/*
 * During applyDefaults, gives models whose id is null, zero or negative a new Long id from the ID
 * client, using a key read from the named buffer-key value.
 */
package com.hubspot.content;

import com.google.inject.name.Named;

import javax.inject.Inject;

public class IdGeneratingHandler<T extends Model<Long>> implements LifecycleHandler<Long, T> {
    private final TicketIdClient idGenerator;
    private final Value2<String> bufferKeyProvider;

    @Inject
    public IdGeneratingHandler(TicketIdClient idGenerator, @Named("hubspot.tickets.buffer") Value2<String> bufferKeyProvider) {
        this.idGenerator = idGenerator;
        this.bufferKeyProvider = bufferKeyProvider;
    }

    @Override
    public void applyDefaults(T model) {
        if (model.getId() == null || model.getId() <= 0) {
            // The key is read from the provider on each call, not once at construction.
            model.setId(idGenerator.getNextTicketId(bufferKeyProvider.get()));
        }
    }
}
