package com.hubspot.content;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * {@code RepeatedFieldBuilder} implements a structure that a protocol
 * message uses to hold and manage a value of a repeated field
 * and the builders of that repeated field. It supports all of the operations
 * that are necessary to get the protocol message in and out of the
 * builder representation.
 *
 * This class requires the type of the message as well as the type
 * of the builder and the interface that these two types implement
 * so that the manager can perform the necessary operation on the list of messages
 * or the builders.
 *
 * {@code RepeatedFieldBuilder} creates builders for individual entries lazily,
 * only when one is requested.
 *
 * @param <MType> the type of the message
 * @param <BType> the builder type
 * @param <IType> the type of the message or builder
 */
public class RepeatedFieldBuilder <
    MType extends AbstractMessage,
    BType extends AbstractMessage.Builder,
    IType extends Measurable>
    implements AbstractMessage.BuilderParent {

  /**
   * Used when the builder list is requested.
   */
  private BuilderList<MType, BType, IType> builderListView;

  /**
   * Used when the message list is requested.
   */
  private MessageList<MType, BType, IType> messageListView;

  /**
   * Used when the message or builder list is requested.
   */
  private MessageOrBuilderList<MType, BType, IType> messageOrBuilderListView;

  /**
   * The list of messages. A slot holds null when the entry was added
   * as a builder; the builder at that index in {@code builders} is then
   * the source of the message.
   */
  private List<MType> messages;

  /**
   * Set once build has been called; while set, the next change notifies
   * the parent listener.
   */
  private boolean clean;

  /**
   * Whether the messages list may be modified in place.
   */
  private boolean isMessagesListMutable;

  /**
   * Builders for individual entries, or null if no builder was created yet.
   * An entry is null where no builder exists for that index.
   */
  private List<SingleFieldBuilder2<MType, BType, IType>> builders;

  // Listener called when isDirty flag changes.
  private AbstractMessage.BuilderParent parentListener;

  /**
   * Constructs a new builder backed by the given list of messages.
   *
   * @param messages the current list of messages
   * @param isMessagesListMutable Whether the messages list is mutable
   * @param parent a listener to notify of changes
   * @param clean whether the builder is initially marked clean
   */
  public RepeatedFieldBuilder(
      List<MType> messages,
      boolean isMessagesListMutable,
      AbstractMessage.BuilderParent parent,
      boolean clean) {
    // The list is not copied. When isMessagesListMutable is true, the caller's list is changed in
    // place by later edits.
    this.messages = messages;
    this.isMessagesListMutable = isMessagesListMutable;
    this.parentListener = parent;
    this.clean = clean;
  }

  /**
   * Called when this builder becomes invalid.
   */
  public void dispose() {
    // Null out parentListener to get rid of our reference to the parent,
    // so that the parent is no longer notified of changes.
    parentListener = null;
  }

  /**
   * Ensures that the list of messages is mutable so it can be updated.
   */
  private void ensureMutableList() {
    if (!isMessagesListMutable) {
      // Copy-on-write: a list passed in as immutable, or one returned by build, is copied before
      // its first change, never modified.
      messages = new ArrayList<MType>(messages);
      isMessagesListMutable = true;
    }
  }

  /**
   * Ensures that the list of builders is not null. If it is null, the
   * list will be created.
   */
  private void ensureBuilders() {
    if (this.builders == null) {
      // builders stays parallel to messages, with the same size and the same index for the same
      // entry. Every add and remove below keeps both in step.
      this.builders =
          new ArrayList<SingleFieldBuilder2<MType, BType, IType>>(messages.size());
      for (int i = 0; i < messages.size(); i++) {
        builders.add(null);
      }
    }
  }

  /**
   * Gets the count of items in the list.
   *
   * @return the count of items in the list.
   */
  public int getCount() {
    return messages.size();
  }

  /**
   * Gets whether the list is empty.
   *
   * @return whether the list is empty
   */
  public boolean isEmpty() {
    return messages.isEmpty();
  }

  /**
   * Get the message at the specified index. If a builder exists for that
   * index, the builder's current message is returned.
   *
   * @param index the index of the message to get
   * @return the message for the specified index
   */
  public MType getMessage(int index) {
    return getMessage(index, false);
  }

  /**
   * Get the message at the specified index, taking it from the builder
   * for that index if one exists.
   *
   * @param index the index of the message to get
   * @param forBuild whether this is being called from {@link #build}
   * @return the message for the specified index
   */
  private MType getMessage(int index, boolean forBuild) {
    if (this.builders == null) {
      // We don't have any builders -- return the current message.
      return messages.get(index);
    }

    SingleFieldBuilder2<MType, BType, IType> builder =
        builders.get(index);
    if (builder == null) {
      // We don't have a builder -- return the current message.
      return messages.get(index);
    } else {
      // build reads via getMutableMessage; every other caller gets getMessage.
      return forBuild ? builder.getMutableMessage() : builder.getMessage();
    }
  }

  /**
   * Gets a builder for the specified index. If no builder has been created for
   * that index, one is created from the message at that index.
   *
   * @param index the index of the message to get
   * @return The builder for that index
   */
  public BType getBuilder(int index) {
    ensureBuilders();
    SingleFieldBuilder2<MType, BType, IType> builder =
        builders.get(index);
    if (builder == null) {
      MType message = messages.get(index);
      // The new builder gets this as its parent, so its edits reach onChanged through markDirty.
      builder = new SingleFieldBuilder2<MType, BType, IType>(
          message, this, clean);
      builders.set(index, builder);
    }
    return builder.getBuilder();
  }

  /**
   * Gets the base class interface for the specified index. This may either
   * be a builder or a message. It will return whatever is more efficient.
   *
   * @param index the index of the message to get
   * @return the message or builder for the index as the base class interface
   */
  public IType getMessageOrBuilder(int index) {
    if (builders == null) {
      // We don't have any builders -- return the current message.
      return (IType) messages.get(index);
    }

    SingleFieldBuilder2<MType, BType, IType> builder =
        builders.get(index);
    if (builder == null) {
      // We don't have a builder -- return the current message.
      return (IType) messages.get(index);
    } else {
      return builder.getMessageOrBuilder();
    }
  }

  /**
   * Sets a message at the specified index replacing the existing item at
   * that index.
   *
   * @param index the index to set.
   * @param message the new message
   * @return the builder
   */
  public RepeatedFieldBuilder<MType, BType, IType> setMessage(
      int index, MType message) {
    // The null check comes before any change, so a rejected call leaves the list untouched.
    if (message == null) {
      throw new NullPointerException();
    }
    ensureMutableList();
    messages.set(index, message);
    if (builders != null) {
      // The old builder is disposed and its slot cleared, so reads return the new message instead
      // of the builder's.
      SingleFieldBuilder2<MType, BType, IType> entry =
          builders.set(index, null);
      if (entry != null) {
        entry.dispose();
      }
    }
    onChanged();
    incrementModCounts();
    return this;
  }

  /**
   * Appends the specified element to the end of this list.
   *
   * @param message the message to add
   * @return the builder
   */
  public RepeatedFieldBuilder<MType, BType, IType> addMessage(MType message) {
    if (message == null) {
      throw new NullPointerException();
    }
    ensureMutableList();

    messages.add(message);

    if (builders != null) {
      builders.add(null);
    }
    onChanged();
    incrementModCounts();
    return this;
  }

  /**
   * Inserts the specified message at the specified position in this list.
   * Shifts the element currently at that position (if any) and any
   * subsequent elements to the right.
   *
   * @param index the index at which to insert the message
   * @param message the message to add
   * @return the builder
   */
  public RepeatedFieldBuilder<MType, BType, IType>
      addMessage(int index, MType message) {
    if (message == null) {
      throw new NullPointerException();
    }
    ensureMutableList();

    messages.add(index, message);
    if (builders != null) {
      builders.add(index, null);
    }
    onChanged();
    incrementModCounts();
    return this;
  }

  /**
   * Appends all of the messages in the specified collection to the end of
   * this list, in the order that they are returned by the specified
   * collection's iterator.
   *
   * @param values the messages to add to the list
   * @return the builder
   */
  public RepeatedFieldBuilder<MType, BType, IType> addAllMessages(
      Iterable<? extends MType> values) {
    // Ensure messages is not null
    for (MType value : values) {
      // Every value is checked before anything is added, so a null anywhere adds nothing. values
      // is iterated twice and must yield the same elements both times.
      if (value == null) {
        throw new NullPointerException();
      }
    }

    int size = -1;
    if (values instanceof Collection) {
      @SuppressWarnings("unchecked") final
          Collection<MType> collection = (Collection<MType>) values;
      // An empty Collection returns without marking dirty or bumping mod counts. An empty
      // non-Collection iterable still does both.
      if (collection.size() == 0) {
        return this;
      }
      // Avoid resizing the internal array multiple times.
      size = collection.size();
    }

    ensureMutableList();

    // The capacity hint applies only when messages is an ArrayList, as the copy from
    // ensureMutableList always is.
    if (size >= 0 && messages instanceof ArrayList) {
      ((ArrayList<MType>) messages).ensureCapacity(messages.size() + size);
    }

    for (MType value : values) {
      addMessage(value);
    }

    onChanged();
    incrementModCounts();
    return this;
  }

  /**
   * Appends a new builder to the end of this list and returns
   * the builder.
   *
   * @param message the message to add which is the basis of the builder
   * @return the new builder
   */
  public BType addBuilder(MType message) {
    ensureMutableList();
    ensureBuilders();
    SingleFieldBuilder2<MType, BType, IType> builder =
        new SingleFieldBuilder2<MType, BType, IType>(
            message, this, clean);
    // The null slot marks the builder at the same index as the source of this entry.
    messages.add(null);
    builders.add(builder);
    onChanged();
    incrementModCounts();
    return builder.getBuilder();
  }

  /**
   * Inserts a new builder at the specified position in this list.
   * Shifts the element currently at that position (if any) and any
   * subsequent elements to the right.
   *
   * @param index the index at which to insert the builder
   * @param message the message to add which is the basis of the builder
   * @return the new builder
   */
  public BType addBuilder(int index, MType message) {
    ensureMutableList();
    ensureBuilders();
    SingleFieldBuilder2<MType, BType, IType> builder =
        new SingleFieldBuilder2<MType, BType, IType>(
            message, this, clean);
    messages.add(index, null);
    builders.add(index, builder);
    onChanged();
    incrementModCounts();
    return builder.getBuilder();
  }

  /**
   * Removes the element at the specified position in this list. Shifts any
   * subsequent elements to the left.  If a builder exists for the specified
   * position, it is removed and disposed as well.
   *
   * @param index the index at which to remove the message
   */
  public void remove(int index) {
    ensureMutableList();
    messages.remove(index);
    if (builders != null) {
      SingleFieldBuilder2<MType, BType, IType> entry =
          builders.remove(index);
      if (entry != null) {
        entry.dispose();
      }
    }
    onChanged();
    incrementModCounts();
  }

  /**
   * Removes all of the elements from this list.
   * The list will be empty after this call returns.
   */
  public void clear() {
    // The list is replaced rather than cleared in place, so a caller-supplied mutable list keeps
    // its contents.
    messages = Collections.emptyList();
    isMessagesListMutable = false;
    if (builders != null) {
      for (SingleFieldBuilder2<MType, BType, IType> entry : builders) {
        if (entry != null) {
          entry.dispose();
        }
      }
      // Resetting to null lets ensureBuilders rebuild a null-filled list at the new size.
      builders = null;
    }
    onChanged();
    incrementModCounts();
  }

  /**
   * Builds the list of messages from the builder and returns them.
   *
   * @return an immutable list of messages
   */
  public List<MType> build() {
    // Now that build has been called, we are required to dispatch
    // invalidations.
    clean = true;

    // Nothing was edited, so the same list instance is returned without a copy.
    if (!isMessagesListMutable && builders == null) {
      // We still have an immutable list and we never created a builder.
      return messages;
    }

    boolean allMessagesInSync = true;
    // Here builders is never null, since an immutable list with no builders returned above.
    if (!isMessagesListMutable) {
      // We still have an immutable list. Let's see if any of them are out
      // of sync with their builders.
      for (int i = 0; i < messages.size(); i++) {
        Message message = messages.get(i);
        SingleFieldBuilder2<MType, BType, IType> builder =
            builders.get(i);
        if (builder != null) {
          // Identity comparison: a builder whose message is now a different instance counts as out
          // of sync.
          if (builder.getMutableMessage() != message) {
            allMessagesInSync = false;
            break;
          }
        }
      }
      if (allMessagesInSync) {
        // Immutable list is still in sync.
        return messages;
      }
    }

    // Need to make sure messages is up to speed.
    ensureMutableList();

    for (int i = 0; i < messages.size(); i++) {
      // Replaces null placeholders and stale entries with each builder's current message.
      messages.set(i, getMessage(i, true));
    }

    // We're going to return our list as immutable so we mark that we can
    // no longer update it.
    messages = Collections.unmodifiableList(messages);
    isMessagesListMutable = false;
    return messages;
  }

  /**
   * Gets a list of messages. The returned list is unmodifiable
   * but still reflects the latest changes to the {@code RepeatedFieldBuilder}.
   *
   * @return the messages list
   */
  public List<MType> getMessageList() {
    // Views are created once and cached. They read through this builder, so they always show its
    // current state.
    if (messageListView == null) {
      messageListView =
          new MessageList<MType, BType, IType>(this);
    }
    return messageListView;
  }

  /**
   * Gets a builder list of builders. The returned list is unmodifiable
   * but still reflects the latest changes to the {@code RepeatedFieldBuilder}.
   *
   * @return the builder list
   */
  public List<BType> getBuilderList() {
    if (builderListView == null) {
      builderListView =
          new BuilderList<MType, BType, IType>(this);
    }
    return builderListView;
  }

  /**
   * Get a mixed list of messages or builders. The returned list is unmodifiable
   * but still reflects the latest changes to the {@code RepeatedFieldBuilder}.
   *
   * @return the mixed list of messages or builders
   */
  public List<IType> getMessageOrBuilderList() {
    if (messageOrBuilderListView == null) {
      messageOrBuilderListView =
          new MessageOrBuilderList<MType, BType, IType>(this);
    }
    return messageOrBuilderListView;
  }

  /**
   * Called when a the builder or one of its nested children has changed.
   */
  private void onChanged() {
    // The parent is notified only on the first change after build. Later changes stay silent until
    // build sets clean again. After dispose, no notification is sent and clean stays set.
    if (clean && parentListener != null) {
      parentListener.markDirty();
      clean = false;
    }
  }

  /**
   * Increments the mod counts of the list views so that iterators over
   * them detect changes made through this builder.
   */
  private void incrementModCounts() {
    // AbstractList iterators compare modCount, so an iterator left open on a view throws
    // ConcurrentModificationException after a change made through this builder.
    if (messageListView != null) {
      messageListView.incrementModCount();
    }
    if (builderListView != null) {
      builderListView.incrementModCount();
    }
    if (messageOrBuilderListView != null) {
      messageOrBuilderListView.incrementModCount();
    }
  }

  @Override
  public void markDirty() {
    // A change in a child builder counts as a change to this list.
    onChanged();
  }

  /**
   * An implementation of {@link java.util.List} that wraps a
   * {@link RepeatedFieldBuilder} and returns
   * messages for the {@code get} operation.
   *
   * @param <MType> the message type
   * @param <BType> the message's builder type
   * @param <IType> the interface shared by the message and builder
   */
  static class MessageList<
      MType extends AbstractMessage,
      BType extends AbstractMessage.Builder,
      IType extends Measurable>
      extends AbstractList<MType>
      implements List<MType> {

    RepeatedFieldBuilder<MType, BType, IType> builder;

    MessageList(RepeatedFieldBuilder<MType, BType, IType> builder) {
      this.builder = builder;
    }

    @Override
    public int size() {
      return this.builder.getCount();
    }

    @Override
    public MType get(int index) {
      return builder.getMessage(index);
    }

    void incrementModCount() {
      modCount++;
    }
  }

  /**
   * An implementation of {@link java.util.List} that wraps a
   * {@link RepeatedFieldBuilder} and returns
   * builders for the {@code get} operation.
   *
   * @param <MType> the message type
   * @param <BType> the message's builder type
   * @param <IType> the interface shared by the message and builder
   */
  static class BuilderList<
      MType extends AbstractMessage,
      BType extends AbstractMessage.Builder,
      IType extends Measurable>
      extends AbstractList<BType>
      implements List<BType> {

    RepeatedFieldBuilder<MType, BType, IType> builder;

    BuilderList(RepeatedFieldBuilder<MType, BType, IType> builder) {
      this.builder = builder;
    }

    @Override
    public int size() {
      return this.builder.getCount();
    }

    @Override
    public BType get(int index) {
      // Reading through this view creates a builder for each index it touches.
      return builder.getBuilder(index);
    }

    void incrementModCount() {
      modCount++;
    }
  }

  /**
   * An implementation of {@link java.util.List} that wraps a
   * {@link RepeatedFieldBuilder} and returns
   * either messages or builders for the {@code get} operation.
   *
   * @param <MType> the message type
   * @param <BType> the message's builder type
   * @param <IType> the interface shared by the message and builder
   */
  static class MessageOrBuilderList<
      MType extends AbstractMessage,
      BType extends AbstractMessage.Builder,
      IType extends Measurable>
      extends AbstractList<IType>
      implements List<IType> {

    RepeatedFieldBuilder<MType, BType, IType> builder;

    MessageOrBuilderList(RepeatedFieldBuilder<MType, BType, IType> builder) {
      this.builder = builder;
    }

    @Override
    public int size() {
      return this.builder.getCount();
    }

    @Override
    public IType get(int index) {
      // Unlike BuilderList, reading here never creates builders.
      return builder.getMessageOrBuilder(index);
    }

    void incrementModCount() {
      modCount++;
    }
  }
}
