/*
 * Wrapper around one private SharedPreferences file. putValues writes any number of key-value
 * pairs with a single apply, and the getters return fixed defaults: null for strings, -1 for ints.
 */
package com.ralnonor.purecleaner.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preference file. getInt gives -1 for a missing key: the callers read -1 as "never set".
 */
public class SharedPreferencesUtils {

    private final SharedPreferences mPreferences;

    public SharedPreferencesUtils(Context context, String fileName) {
        mPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static class ContentValue {
        String key;
        /**
         * Its runtime type decides which editor method putValues uses.
         */
        Object value;

        public ContentValue(String key, Object value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * Stores each value by its type: String, Integer or Boolean.
     */
    public void putValues(ContentValue... contentValues) {
        SharedPreferences.Editor editor = mPreferences.edit();
        // Any other type, or a null value, matches none of the branches and is skipped without
        // error.
        for (ContentValue contentValue : contentValues) {
            if (contentValue.value instanceof String) {
                editor.putString(contentValue.key, (String) contentValue.value);
            } else if (contentValue.value instanceof Integer) {
                editor.putInt(contentValue.key, (Integer) contentValue.value);
            } else if (contentValue.value instanceof Boolean) {
                editor.putBoolean(contentValue.key, (Boolean) contentValue.value);
            }
        }
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getter called next already sees the new values.
        editor.apply();
    }

    public String getString(String key) {
        return mPreferences.getString(key, null);
    }

    public int getInt(String key) {
        // -1 is a valid stored value as well, so it cannot be told apart from a missing key.
        return mPreferences.getInt(key, -1);
    }
}
