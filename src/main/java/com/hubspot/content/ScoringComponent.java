package com.hubspot.content;

/**
 * Bound by the scoring module (ContentModule4); nothing reads a member of it.
 */
public class ScoringComponent {
}
