/* Stand-in for the Megvii SDK's liveness screen used by this app; not the vendor's code.
 * Without a licence it cannot check, so it finishes at once with RESULT_CANCELED.
 * Declare it in the manifest: com.megvii.livenesslib.LivenessActivity */
package com.megvii.livenesslib;

import android.app.Activity;
import android.os.Bundle;

public class LivenessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
