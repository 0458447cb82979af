/* Stand-in for Tongdun's FMAgent (device fingerprint) used by this app; not the vendor's code.
 * init() only remembers that it ran and for which environment. */
package cn.tongdun.android.shell;

import android.content.Context;

import cn.tongdun.android.shell.exception.FMException;

public final class FMAgent {

    public static final String ENV_PRODUCTION = "production";

    private static volatile String initEnv;

    private FMAgent() {
    }

    public static void init(Context context, String env) throws FMException {
        initEnv = env;
    }

    /** The environment of the last successful init, or null if init has not run. */
    public static String getInitEnv() {
        return initEnv;
    }
}
