/*
 * Callback interface with one method that stops work.
 */
package com.ralnonor.purecleaner.util;

public interface IStopThread {
    void stopThread();
}
