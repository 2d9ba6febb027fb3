/*
 * A checked exception with no members of its own beyond those of Exception.
 */
package com.hubspot.content;

public class LargeMessageException extends Exception {

}
