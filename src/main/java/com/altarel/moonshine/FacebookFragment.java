/*
 * An empty support-library fragment subclass that adds no behaviour.
 */
package com.altarel.moonshine;

import android.support.v4.app.Fragment;

public class FacebookFragment extends Fragment {
}
