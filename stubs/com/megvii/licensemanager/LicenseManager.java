/* Part of the stand-in for the Megvii SDK used by this app; not the vendor's code. What
 * Manager.registerLicenseManager accepts: a module that can hold a licence. */
package com.megvii.licensemanager;

import android.content.Context;

public interface LicenseManager {

    Context getContext();

    /** The cached licence's expiry time, 0 when there is no licence. */
    long checkCachedLicense();
}
