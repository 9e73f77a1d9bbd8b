/*
 * Plain Activity base that stores itself as ctx in onCreate, so ctx is null before onCreate runs.
 */
package net.telvonix.sxlb.ui.entry;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class EntryBaseActivity extends Activity {

    protected Context ctx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;
    }
}
