// Replacement for the app's base SDK (not the original library): marker for parsed results.
package com.sdk.android.data;

public interface DataItem {
}
