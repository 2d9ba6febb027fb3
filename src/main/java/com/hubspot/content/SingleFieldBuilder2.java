package com.hubspot.content;

public class SingleFieldBuilder2<
        MType extends Message2,
        BType extends Message2.MessageBuilder,
        IType extends Measurable>
    implements
        Message2.BuilderParent {
  
  
  /**
   * Creates a new SingleFieldBuilder2.
   * 
   * @param message The commonly shared default immutable message instance.
   * @param parent A reference to the Message2.Builder that this field is nested
   *               inside(possibly also nested inside another field
   *               builder). When make any modification the parent will
   *               be notifed that it has been marked dirty so that it
   *               can prepare to have its build() method called.
   * @param dirty Whether the Message2 is dirty and we should pay the cost of
   *              sending a change notification to the parent. Use this
   *              as a performance optimization if the parent is already
   *              dirty.
   * @throws NullPointerException if message is null
   */
  public SingleFieldBuilder2(MType message,
                                Message2.BuilderParent parent,
                                boolean dirty) {
    // Starts with no builder, so message is the only source and must be set.
    if (message == null ) {
      throw new NullPointerException();
    }
    this.message = message;
    this.parent = parent;
    this.dirty = dirty;
  }
  
  public void dispose() {
    // Null out parent so we stop sending it invalidation events.
    parent = null;
  }
  
  /**
   * Get the message for this field. If this Builder is dirty we get
   * the message from the Builder. Otherwise we return an immutable copy.
   */
  public MType getMessage() {
    // The result is cached here until the next change nulls it again in onChanged.
    if (message == null) {
      // message field is null only when builder != null.
      message = (MType)builder.U();
    }
    return message;
  }
  
  /**
   * Builds and returns the message.
   */
  public MType getMutableMessage() {
    // Re-arms notification so the next change reaches the parent even if one was already sent.
    dirty = true;
    return getMessage();
  }

  /**
   * Gets the Builder for this field. If this field has no builder then a 
   * builder will be created and this object will maintain a reference to
   * it until build() is called. Once build() is called from the builder we
   * will throw out any reference to it as you should not be editing the builder
   * after that.
   */
  @SuppressWarnings("unchecked") 
  public BType getBuilder() {
    if (builder == null) {
      // builder field is null only when message != null
      builder = (BType)message.a(this);
      builder.a((Message) message);
      builder.markClean();
    }
    return builder;
  }

  /**
   * Gets a message builder for this field even if the field has 
   * not been set using a Builder.
   */
  @SuppressWarnings("unchecked") 
  public IType getMessageOrBuilder() {
    // While a builder exists it holds the current state and message may be null.
    if (builder != null) {
      return (IType) builder;
    } else {
      return (IType) message;
    }
  }
  
  /**
   * Sets a specific message for this field. 
   * 
   */
  public SingleFieldBuilder2<MType, BType, IType> setMessage(
      MType message) {
    if (message == null ) {
      throw new NullPointerException();
    }
    this.message = message;
    // Drop any builder so the new message becomes the source of truth; otherwise onChanged would
    // null it.
    if (builder != null) {
      builder.dispose();
      builder = null;
    }
    onChanged();
    return this;
  }
  
  /**
   * Merges the passed message with any existing contents in this sub builder.
   */
  public SingleFieldBuilder2<MType, BType, IType> mergeMessage(
        MType value) {
    // The builder check must come first: message is null whenever a builder exists, so calling
    // through it would throw.
    if (builder == null && message == message.I()) {  // Optimization.
      message = value;
    } else {
      getBuilder().a((Message) value);
    }
    onChanged();
    return this;
  }
  
  /**
   * Resets this sub builder to a default message.
   */
  public SingleFieldBuilder2<MType, BType, IType> clear() {
    // Read the reset value before the builder is dropped below; when message is null only the
    // builder can supply it.
    message = (MType) (Message2) (message != null ?
        message.I() :  // Default instance
        builder.I());  // Clears builder.
    // Drop the builder after the reset, or onChanged would null the message just set.
    if (builder != null) {
      builder.dispose();
      builder = null;
    }
    onChanged();
    return this;
  }

  /**
   * Called when a the builder or the message changes. If builder is
   * != null then it becomes the source of truth for the message in
   * this otherwise the message is the source of truth.
   */
  private void onChanged() {
    if (builder != null) {
      message = null;
    }
    // The parent is told once per dirty period and never after dispose.
    if (dirty && parent != null) {
      parent.markDirty();

      // Don't keep dispatching invalidations until build is called again.
      dirty = false;
    }
  }
  
  @Override
  public void markDirty() {
    onChanged();
  }
  
  private Message2.BuilderParent parent;
  
  private BType builder;
  // Cleared once a change makes the builder the source of truth.
  private MType message;
  /**
   * True means the parent must hear about the next change.
   */
  private boolean dirty;
  
}
