// Stand-in for androidx.core.view.OnApplyWindowInsetsListener (androidx core AAR); not the real library.
package androidx.core.view;

import android.view.View;

public interface OnApplyWindowInsetsListener {
    WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets);
}
