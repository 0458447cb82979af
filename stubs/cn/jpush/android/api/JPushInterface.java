/* Stand-in for the JPush client's JPushInterface used by this app; not the vendor's code. It
 * talks to no push server: it keeps the alias and tags it is given, in the app's preferences. */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class JPushInterface {

    private static final String PREFS = "jpush_standin";
    private static final String KEY_ALIAS = "alias";
    private static final String KEY_TAGS = "tags";

    private JPushInterface() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** sequence identifies the call, as with the real client; this stand-in does not report back. */
    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString(KEY_ALIAS, alias).apply();
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove(KEY_ALIAS).apply();
    }

    /** Replaces the tags with the given set. */
    public static void setTags(Context context, int sequence, Set<String> tags) {
        prefs(context).edit().putStringSet(KEY_TAGS, tags == null ? new HashSet<String>() : new HashSet<>(tags)).apply();
    }

    public static void cleanTags(Context context, int sequence) {
        prefs(context).edit().remove(KEY_TAGS).apply();
    }

    /** The alias last set, or null. */
    public static String getAlias(Context context) {
        return prefs(context).getString(KEY_ALIAS, null);
    }

    /** The tags last set; empty when none. */
    public static Set<String> getTags(Context context) {
        Set<String> tags = prefs(context).getStringSet(KEY_TAGS, null);
        return tags == null ? Collections.<String>emptySet() : Collections.unmodifiableSet(new HashSet<>(tags));
    }
}
