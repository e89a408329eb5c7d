// Stand-in for androidx.fragment.app.Fragment (an AAR): only the members this app calls; not the real library.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;

public class Fragment {
    private Activity host;

    /** Called when the fragment is attached; an Activity context becomes its host. */
    public void onAttach(Context context) {
        host = context instanceof Activity ? (Activity) context : null;
    }

    public final FragmentActivity getActivity() {
        return host instanceof FragmentActivity ? (FragmentActivity) host : null;
    }
}
