/* Stand-in for the Megvii SDK's licence Manager used by this app; not the vendor's code. Its
 * licence server always refuses, so no registered module ever gets a licence. */
package com.megvii.licensemanager;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Manager {

    private static final String TAG = "MegviiManager";

    private final List<LicenseManager> managers = new ArrayList<>();

    public Manager(Context context) {
    }

    public void registerLicenseManager(LicenseManager licenseManager) {
        if (licenseManager != null && !managers.contains(licenseManager)) {
            managers.add(licenseManager);
        }
    }

    /** Asks the licence server for every registered module; the answer is always a refusal. */
    public boolean takeLicenseFromNetwork(String uuid) {
        for (LicenseManager manager : managers) {
            Log.w(TAG, "licence refused for " + manager.getClass().getSimpleName() + " (uuid " + uuid + ")");
        }
        return false;
    }
}
