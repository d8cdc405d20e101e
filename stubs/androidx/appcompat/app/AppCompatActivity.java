// Stand-in for androidx.appcompat's AppCompatActivity (served only as an AAR): a framework Activity
// whose support action bar is the framework action bar that the toolbar becomes.
package androidx.appcompat.app;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

public class AppCompatActivity extends Activity {
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /**
     * Each call wraps the bar anew, while AppCompat returns one bar.
     */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }
}
