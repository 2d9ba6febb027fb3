package com.hubspot.content.data.content;

import com.hubspot.content.ContentChangeEvent;
import com.hubspot.content.EqualOperator;
import com.hubspot.content.LifecycleHandler;
import com.hubspot.content.PagedResult4;
import com.hubspot.content.model.Category;
import com.hubspot.content.model.Content;

import java.util.Optional;

/**
 * A repository lifecycle handler that restricts queries to a single category.
 */
public class CategoryFilterMixin<T extends Content> implements LifecycleHandler<Long, T> {

    private final Category category;

    public CategoryFilterMixin(Category category) {
        this.category = category;
    }

    @Override
    public void beforeQuery(ContentChangeEvent<T> ctx, Optional<PagedResult4<T>> processed) {
        // UNMAPPED adds no filter, so queries span every category; any other category restricts
        // category_id under EqualOperator.
        if (category != Category.UNMAPPED) {
            ctx.addFilter("category_id", EqualOperator.class, category.getId());
        }
    }

}
