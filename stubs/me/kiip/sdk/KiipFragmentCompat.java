// Stand-in for Kiip's support fragment: it shows a poptart by logging its moment.
package me.kiip.sdk;

import android.util.Log;

public class KiipFragmentCompat extends android.support.v4.app.Fragment {
	public void showPoptart(Poptart poptart) {
		if (poptart != null) Log.i("Kiip", "poptart for " + poptart.moment);
	}
}
