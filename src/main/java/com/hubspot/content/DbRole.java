/*
 * Database target for reads; AbstractModelService treats every role other than MASTER as SLAVE.
 */
package com.hubspot.content;

public enum DbRole {
    MASTER,
    SLAVE;
}
