/* Stand-in for the Megvii SDK's liveness licence holder used by this app; not the vendor's code.
 * It never holds a licence. */
package com.megvii.livenessdetection;

import android.content.Context;

import com.megvii.licensemanager.LicenseManager;

public class LivenessLicenseManager implements LicenseManager {

    public LivenessLicenseManager(Context context) {
    }
}
