/* Part of the stand-in for the Megvii SDK used by this app; not the vendor's code. What
 * Manager.registerLicenseManager accepts: a module that can hold a licence. */
package com.megvii.licensemanager;

public interface LicenseManager {
}
