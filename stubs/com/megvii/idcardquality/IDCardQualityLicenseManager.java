/* Stand-in for the Megvii SDK's ID card quality licence holder used by this app; not the
 * vendor's code. It never holds a licence. */
package com.megvii.idcardquality;

import android.content.Context;

import com.megvii.licensemanager.LicenseManager;

public class IDCardQualityLicenseManager implements LicenseManager {

    public IDCardQualityLicenseManager(Context context) {
    }
}
