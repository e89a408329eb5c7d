// Stand-in for androidx.fragment.app.FragmentActivity (an AAR): only what this app uses; not the real library.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
