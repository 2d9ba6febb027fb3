/*
 * Keeps a repeated list of messages in which each slot is either a plain message or an editable
 * builder. The messages list holds the values, and a parallel builders list, created only when a
 * builder is first needed, marks with null each slot whose message is current. messages is copied
 * before its first change whenever it is not owned, and build() folds builder contents back into
 * an unmodifiable list that must be copied again on the next change. Every change calls onChanged,
 * which marks the parent dirty once until the next build, and notifyListsChanged, which bumps
 * modCount on whichever of the three live list views exist.
 */
package com.hubspot.content;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class MessageTracker<
    MType extends AbstractMessage2,
    BType extends AbstractMessage2.MessageBuilder,
    IType extends TestClassInfo>
        implements AbstractMessage2.BuilderParent {

  /**
   * Receives markDirty when this list changes; dispose() sets it to null so no further
   * notifications go out.
   */
  private AbstractMessage2.BuilderParent parent;

  private List<MType> messages;
  /**
   * False means messages may be shared or unmodifiable and must be copied before any write.
   */
  private boolean messagesMutable;
  /**
   * When non-null it is always as long as messages; a non-null slot means the builder holds the
   * current value and the messages entry may be stale or null.
   */
  private List<SingleFieldBuilder<MType, BType, IType>> builders;
  /**
   * Set by build() and cleared after the first notification, so the parent is marked dirty at most
   * once between builds.
   */
  private boolean needsParentNotify;

  /**
   * Views are created on first request and then reused; each reads live from this tracker.
   */
  private MessageList<MType, BType, IType> messageList;
  private BuilderList<MType, BType, IType> builderList;
  private MessageOrBuilderList<MType, BType, IType> messageOrBuilderList;

  public MessageTracker(List<MType> messages, boolean messagesMutable,
                        AbstractMessage2.BuilderParent parent, boolean needsParentNotify) {
    this.messages = messages;
    this.messagesMutable = messagesMutable;
    this.parent = parent;
    this.needsParentNotify = needsParentNotify;
  }

  public void dispose() {
    parent = null;
  }

  /**
   * Copy-on-write: a shared list passed to the constructor with messagesMutable false is copied
   * into a new ArrayList before the first change, so the caller's list is not modified.
   */
  private void ensureMessagesOwned() {
    if (!messagesMutable) {
      messages = new ArrayList<MType>(messages);
      messagesMutable = true;
    }
  }

  /**
   * Fills the list with nulls so its indices line up with messages; three messages give [null,
   * null, null], meaning no slot has a builder yet.
   */
  private void ensureBuildersInitialized() {
    if (builders == null) {
      builders = new ArrayList<SingleFieldBuilder<MType, BType, IType>>(
          messages.size());
      for (int i = 0; i < messages.size(); i++) {
        builders.add(null);
      }
    }
  }


  public int getCount() {
    return messages.size();
  }

  public boolean isEmpty() {
    return messages.isEmpty();
  }


  public MType getMessage(int index) {
    return getMessageInternal(index, false);
  }

  /**
   * forBuild selects getMessageForEdit, which build() uses when folding builder values back,
   * instead of getMessage.
   */
  private MType getMessageInternal(int index, boolean forBuild) {
    if (builders == null) {
      // We don't have any builders -- return the current Message.
      // This is the case where no builder was created, so we MUST have a
      // Message.
      return (MType) messages.get(index);
    } else {
      SingleFieldBuilder<MType, BType, IType> builder =
          builders.get(index);
      if (builder == null) {
        // We don't have a builder for this message.
        return (MType) messages.get(index);
      } else {
        return forBuild ? builder.getMessageForEdit() : builder.getMessage();
      }
    }
  }


  /**
   * Creates the builder for a slot on first access from that slot's message and caches it, so
   * repeated calls for the same index return the same builder.
   */
  public BType getBuilder(int index) {
    ensureBuildersInitialized();
    SingleFieldBuilder<MType, BType, IType> builder =
        builders.get(index);
    if (builder == null) {
      MType message = messages.get(index);
      builder =
          new SingleFieldBuilder<MType, BType, IType>(
              message, this, needsParentNotify);
      builders.set(index, builder);
    }
    return (BType) builder.getBuilder();
  }


  public IType getMessageOrBuilder(int index) {
    if (builders == null) {
      // We don't have any builders -- return the current Message.
      // This is the case where no builder was created, so we MUST have a
      // Message.
      return (IType) messages.get(index);
    } else {
      SingleFieldBuilder<MType, BType, IType> builder =
          builders.get(index);
      if (builder == null) {
        // We don't have a builder for this message.
        return (IType) messages.get(index);
      } else {
        return (IType) builder.getMessageOrBuilder();
      }
    }
  }


  /**
   * A null message throws NullPointerException before any change. Any builder at the slot is
   * disposed and the slot set to null, so reads return the new message from then on.
   */
  public MessageTracker<MType, BType, IType> setMessage(
      int index, MType message) {
    if (message == null) {
      throw new NullPointerException();
    }
    ensureMessagesOwned();
    messages.set(index, message);
    if (builders != null) {
      SingleFieldBuilder<MType, BType, IType> removed =
          builders.set(index, null);
      if (removed != null) {
        removed.dispose();
      }
    }
    onChanged();
    notifyListsChanged();
    return this;
  }


  /**
   * Appending null to builders keeps the two lists the same length without creating a builder.
   */
  public MessageTracker<MType, BType, IType> addMessage(
      MType message) {
    if (message == null) {
      throw new NullPointerException();
    }
    ensureMessagesOwned();
    messages.add(message);
    if (builders != null) {
      builders.add(null);
    }
    onChanged();
    notifyListsChanged();
    return this;
  }


  public MessageTracker<MType, BType, IType> addMessage(
      int index, MType message) {
    if (message == null) {
      throw new NullPointerException();
    }
    ensureMessagesOwned();
    messages.add(index, message);
    if (builders != null) {
      builders.add(index, null);
    }
    onChanged();
    notifyListsChanged();
    return this;
  }


  /**
   * All values are checked for null before any is added, so one null among them leaves the list
   * unchanged. An empty Collection returns at once with no notification.
   */
  public MessageTracker<MType, BType, IType> addAllMessages(
      Iterable<? extends MType> values) {
    for (final MType value : values) {
      if (value == null) {
        throw new NullPointerException();
      }
    }
    int size = -1;
    if (values instanceof Collection) {
      @SuppressWarnings("unchecked")
      final Collection<MType> collection = (Collection<MType>) values;
      if (collection.size() == 0) {
        return this;
      }
      size = collection.size();
    }
    ensureMessagesOwned();
    // Presizing happens only when the size is known from a Collection and the owned list is an
    // ArrayList.
    if (size >= 0 && messages instanceof ArrayList) {
      ((ArrayList<MType>) messages).ensureCapacity(
          messages.size() + size);
    }
    // Each addMessage call notifies on its own as well; the calls after the loop repeat the
    // notifications once more.
    for (MType value : values) {
      addMessage(value);
    }
    onChanged();
    notifyListsChanged();
    return this;
  }


  /**
   * messages gets a null placeholder because the value lives in the new builder until build()
   * copies it back; reads go through the builder since its slot is non-null.
   */
  public BType addBuilder(MType message) {
    ensureMessagesOwned();
    ensureBuildersInitialized();
    SingleFieldBuilder<MType, BType, IType> builder =
        new SingleFieldBuilder<MType, BType, IType>(
            message, this, needsParentNotify);
    messages.add(null);
    builders.add(builder);
    onChanged();
    notifyListsChanged();
    return (BType) builder.getBuilder();
  }


  public BType addBuilder(
      int index, MType message) {
    ensureMessagesOwned();
    ensureBuildersInitialized();
    SingleFieldBuilder<MType, BType, IType> builder =
        new SingleFieldBuilder<MType, BType, IType>(
            message, this, needsParentNotify);
    messages.add(index, null);
    builders.add(index, builder);
    onChanged();
    notifyListsChanged();
    return (BType) builder.getBuilder();
  }


  /**
   * Removes the entry from both parallel lists, disposing any builder that held the slot.
   */
  public void remove(int index) {
    ensureMessagesOwned();
    messages.remove(index);
    if (builders != null) {
      SingleFieldBuilder<MType, BType, IType> removed =
          builders.remove(index);
      if (removed != null) {
        removed.dispose();
      }
    }
    onChanged();
    notifyListsChanged();
  }


  /**
   * Drops back to a shared empty list marked as not owned and discards every builder, so the next
   * write copies and builders are recreated lazily.
   */
  public void clear() {
    messages = Collections.emptyList();
    messagesMutable = false;
    if (builders != null) {
      for (SingleFieldBuilder<MType, BType, IType> builder :
          builders) {
        if (builder != null) {
          builder.dispose();
        }
      }
      builders = null;
    }
    onChanged();
    notifyListsChanged();
  }


  /**
   * Re-arms needsParentNotify so the next change after a build notifies the parent again. With no
   * builders and an unowned list the list is returned as is.
   */
  public List<MType> build() {

    needsParentNotify = true;
    if (!messagesMutable && builders == null) {
      return messages;
    }
    boolean allMessagesInSync = true;
    // For an unowned list with builders, the list is reused only if every builder still holds the
    // very same message object, compared by reference; slots without a builder are skipped.
    if (!messagesMutable) {
      for (int i = 0; i < messages.size(); i++) {
        MessageBase message = messages.get(i);

        SingleFieldBuilder<MType, BType, IType> builder = builders.get(i);
        if (builder != null) {
          if (builder.getMessageForEdit() != message) {
            allMessagesInSync = false;
            break;
          }
        }
      }
      if (allMessagesInSync) {

        return messages;
      }
    }


    // Otherwise each slot is replaced by its builder's current message, and the result is wrapped
    // unmodifiable and marked not owned, so the next change copies it again.
    ensureMessagesOwned();
    for (int i = 0; i < messages.size(); i++) {
      messages.set(i, getMessageInternal(i, true));
    }
    messages = Collections.unmodifiableList(messages);
    messagesMutable = false;
    return messages;
  }

  public List<MType> getMessageList() {
    if (messageList == null) {
      messageList = new MessageList<MType, BType, IType>(this);
    }
    return messageList;
  }


  public List<BType> getBuilderList() {
    if (builderList == null) {
      builderList = new BuilderList<MType, BType, IType>(this);
    }
    return builderList;
  }

  public List<IType>
      getMessageOrBuilderList() {
    if (messageOrBuilderList == null) {
      messageOrBuilderList =
          new MessageOrBuilderList<MType, BType, IType>(this);
    }
    return messageOrBuilderList;
  }

  /**
   * Runs only while a notification is pending and a parent is attached; clearing the flag stops
   * repeated markDirty calls until build() sets it again.
   */
  private void onChanged() {
    if (needsParentNotify && parent != null) {
      parent.markDirty();

      needsParentNotify = false;
    }
  }

  @Override
  public void markDirty() {
    onChanged();
  }

  /**
   * Incrementing modCount makes iterators already open on a view fail with
   * ConcurrentModificationException after a change.
   */
  private void notifyListsChanged() {
    if (messageList != null) messageList.markListChanged();
    if (builderList != null) builderList.markListChanged();
    if (messageOrBuilderList != null) messageOrBuilderList.markListChanged();
  }

  /**
   * Read-only view whose size and elements come straight from the owner on each call, with no
   * copy.
   */
  static class MessageList<
      MType extends AbstractMessage2,
      BType extends AbstractMessage2.MessageBuilder,
      IType extends TestClassInfo> extends AbstractList<MType>
      implements List<MType> {
    MessageTracker<MType, BType, IType> owner;

    MessageList(MessageTracker<MType, BType, IType> owner) {
      this.owner = owner;
    }

    public int size() {
      return this.owner.getCount();
    }

    public MType getMessageAt(int index) {
      return this.owner.getMessage(index);
    }

    void markListChanged() {
      this.modCount++;
    }

    public MType get(int index) {
      return getMessageAt(index);
    }
  }

  /**
   * Reading an element through this view creates and caches that slot's builder, via getBuilder.
   */
  static class BuilderList<
      MType extends AbstractMessage2,
      BType extends AbstractMessage2.MessageBuilder,
      IType extends TestClassInfo> extends AbstractList<BType>
      implements List<BType> {
    MessageTracker<MType, BType, IType> owner;

    BuilderList(MessageTracker<MType, BType, IType> owner) {
      this.owner = owner;
    }

    public int size() {
      return this.owner.getCount();
    }

    public BType getBuilderAt(int index) {
      return this.owner.getBuilder(index);
    }

    void markListChanged() {
      this.modCount++;
    }

    public BType get(int index) {
      return getBuilderAt(index);
    }
  }

  /**
   * Gives for each slot either its builder or its plain message, without creating builders.
   */
  static class MessageOrBuilderList<
      MType extends AbstractMessage2,
      BType extends AbstractMessage2.MessageBuilder,
      IType extends TestClassInfo> extends AbstractList<IType>
      implements List<IType> {
    MessageTracker<MType, BType, IType> owner;

    MessageOrBuilderList(MessageTracker<MType, BType, IType> owner) {
      this.owner = owner;
    }

    public int size() {
      return this.owner.getCount();
    }

    public IType getMessageOrBuilderAt(int index) {
      return this.owner.getMessageOrBuilder(index);
    }

    void markListChanged() {
      this.modCount++;
    }

    public IType get(int index) {
      return getMessageOrBuilderAt(index);
    }
  }
}
