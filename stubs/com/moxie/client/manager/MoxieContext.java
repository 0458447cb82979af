/* Stand-in for the Moxie SDK's MoxieContext used by this app; not the vendor's code. The handle a
 * callback gets to end the SDK session. */
package com.moxie.client.manager;

public class MoxieContext {

    private final MoxieSDK sdk;

    MoxieContext(MoxieSDK sdk) {
        this.sdk = sdk;
    }

    /** Ends the SDK session: nothing further is reported to its callback. */
    public void finish() {
        sdk.clear();
    }
}
