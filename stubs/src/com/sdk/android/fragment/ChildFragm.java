// Replacement for the app's base SDK (not the original library): a fragment shown inside a BaseFragm.
package com.sdk.android.fragment;

import android.support.v4.app.Fragment;

public class ChildFragm extends Fragment {
}
