/*
 * Callback interface that receives one Integer code.
 */
package com.ralnonor.purecleaner.util;

public interface OnCallBackListener {
    void callBack(Integer code);
}
