/*
 * Defines a no-argument task; THROWING's run always throws UnsupportedOperationException.
 */
package com.hubspot.content;

interface ThrowingTask {
    ThrowingTask THROWING = new ThrowingTask() {
        @Override
        public void run() {
            throw new UnsupportedOperationException();
        }
    };
    
    void run();
}
