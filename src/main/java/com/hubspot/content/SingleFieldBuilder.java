package com.hubspot.content;

/**
 * 单个嵌套消息字段的构建器：在消息与其构建器之间切换，并在变更时通知父级。
 */
public class SingleFieldBuilder<MType extends AbstractMessage2, BType extends AbstractMessage2.MessageBuilder, IType extends TestClassInfo> implements AbstractMessage2.BuilderParent {
    // 接收变更通知的父级。
    private AbstractMessage2.BuilderParent parent;

    /**
     * Invariant: at least one of builder and message is non-null. message starts non-null, and it
     * is nulled only while a builder exists.
     */
    private BType builder;
    private MType message;
    private boolean dirty;

    public SingleFieldBuilder(MType message, AbstractMessage2.BuilderParent parent, boolean dirty) {
        if (message == null) {
            throw new NullPointerException();
        }
        this.message = message;
        this.parent = parent;
        this.dirty = dirty;
    }

    /**
     * After this, onChanged no longer reaches the parent, even when dirty.
     */
    public void dispose() {
        // Null out parent so we stop getting notifications excess.
        parent = null;
    }

    /**
     * Get the message for the field. If no {@code message} is cached,
     * a new one is built from the current state of the {@code builder}.
     * @return 用于此构建器的 {@code message}。
     */
    public MType getMessage() {
        if (message == null) {
            // The partial build is cached until the next change clears message again.
            message = (MType) builder.buildPartial();
        }
        return message;
    }

    /**
     * 获取消息以供编辑，并把该字段标记为“脏”，使下一次变更通知父级。
     *
     * @return 用于此构建器的消息。
     */
    public MType getMessageForEdit() {
        dirty = true;
        return getMessage();
    }


    /**
     * Get the builder for the field. This forces the field builder to exist.
     *
     * @return 用于此构建器的构建器。
     */
    public BType getBuilder() {
        if (builder == null) {
            // This object is passed as the builder's parent, so edits to the builder reach
            // markDirty and onChanged, which drops the cached message. markClean after the merge
            // keeps the initial copy from counting as an edit.
            builder = (BType) message.newBuilderForType(this);
            builder.mergeFrom((ProtoMessage) message);
            builder.markClean();
        }
        return builder;
    }

    /**
     * 获取消息的或消息构建器。
     * @return 构建器（如果存在），否则是消息。
     */
    public IType getMessageOrBuilder() {
        if (builder != null) {
            return (IType) builder;
        }
        return (IType) message;
    }

    public SingleFieldBuilder<MType, BType, IType> setMessage(
            MType message) {
        if (message == null) {
            throw new NullPointerException();
        }
        this.message = message;
        if (builder != null) {
            builder.dispose();
            builder = null;
        }
        onChanged();
        return this;
    }


    /**
     * Merge {@code other} into the field. If the field is set, then it will be merged. Otherwise it becomes the field
     * 将{@code other}合并成字段。如果该字段已设置，那么它将被合并。否则，它成为该字段的有效字段。
     * @return 返回此构建器以便链接调用。
     */
    public SingleFieldBuilder<MType, BType, IType> mergeFrom(MType value) {
        // Compares against the default instance by reference. An unset field with no builder takes
        // value outright; otherwise value is merged into the builder.
        if (builder == null && message == message.getDefaultInstance()) {
            message = value;
        } else {
            getBuilder().mergeFrom((ProtoMessage) value);
        }
        onChanged();
        return this;
    }

    /**
     * Clear the field
     * @return this builder
     */
    public SingleFieldBuilder<MType, BType, IType> clear() {
        // Reads the default from whichever side exists. The invariant ensures one of them does.
        message = (MType) ((message != null) ?
                message.getDefaultInstance() : builder.getDefaultInstance());
        if (builder != null) {
            builder.dispose();
            builder = null;
        }
        onChanged();
        return this;
    }

    /**
     * 字段变更后调用：丢弃过时的消息，并在需要时通知父级。
     */
    private void onChanged() {
        // 存在 builder 时，缓存的消息已过时，将其清除。
        if (builder != null) {
            message = null;
        }
        if (dirty && parent != null) {
            parent.markDirty();

            // 通知父级后重置脏标记。
            dirty = false;
        }
    }

    /**
     * Changes reported by a child builder follow the same path as direct changes to this field.
     */
    @Override
    public void markDirty() {
        onChanged();
    }
}
