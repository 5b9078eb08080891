/*
 * Placeholder object: its constructor ignores the context and keeps nothing.
 */
package com.ralnonor.purecleaner.preview;

import android.content.Context;

/**
 * The home screen makes one; nothing else of it is called.
 */
public class IconPreview {

    public IconPreview(Context context) {
    }
}
