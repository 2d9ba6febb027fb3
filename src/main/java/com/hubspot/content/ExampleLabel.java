/*
 * The three labels a training example can carry: positive, negative or unlabeled.
 */
package com.hubspot.content;

public enum ExampleLabel {
    POSITIVE, NEGATIVE, UNLABELED;
}
