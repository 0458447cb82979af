/* Stand-in for the Megvii SDK's ID card scan screen used by this app; not the vendor's code.
 * Without a licence it cannot scan, so it finishes at once with RESULT_CANCELED.
 * Declare it in the manifest: com.megvii.idcardlib.IDCardScanActivity */
package com.megvii.idcardlib;

import android.app.Activity;
import android.os.Bundle;

public class IDCardScanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
