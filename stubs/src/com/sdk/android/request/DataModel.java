// Replacement for the app's base SDK (not the original library): marker for parsed models.
package com.sdk.android.request;

import com.sdk.android.data.DataItem;

public interface DataModel extends DataItem {
}
