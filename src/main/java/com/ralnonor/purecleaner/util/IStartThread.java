/*
 * Callback interface with one method that starts work.
 */
package com.ralnonor.purecleaner.util;

public interface IStartThread {
    void startThread();
}
