/* Stand-in for the Moxie SDK's MoxieCallBack used by this app; not the vendor's code. */
package com.moxie.client.manager;

public abstract class MoxieCallBack {

    /**
     * Told the state of an import. Returns true when the app no longer follows the task.
     */
    public abstract boolean callback(MoxieContext moxieContext, MoxieCallBackData moxieCallBackData);
}
