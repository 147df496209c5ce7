/*
 * Holds one list entry's display data as public fields with no behaviour; it is Serializable so
 * instances can be written out whole.
 */
package com.ixronia.apk.api;

import com.sdk.android.data.DataItem;

import java.io.Serializable;

public class DisplayItem implements DataItem, Serializable {

    public String         author;
    public String         title;
    public String         path;

    public int            progress   = 0;

    public int            count      = 0;
    public int            rating     = 0;
    public CharSequence   summary = null;

    public boolean        hidden     = false;
    public boolean        selected   = false;
    public long 		lastModified = 0l;
}
