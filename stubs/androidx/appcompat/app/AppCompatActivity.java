// Stand-in for androidx.appcompat.app.AppCompatActivity (an AAR): only what this app uses; not the real library.
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
