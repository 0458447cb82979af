/*
 * Robolectric tests for CreditMoXieActivity, opened with a code in its moxieUrl extra after a
 * login on the ServerTestBase test server. A known code ends with the WebView receiving HTML
 * through loadDataWithBaseURL, and an unknown code makes the activity finish. Both outcomes come
 * after setup, so the tests poll with waitFor.
 */
package com.soldeto.inst.web.moxie;

import android.content.Intent;
import android.webkit.WebView;

import com.soldeto.inst.ServerTestBase;
import com.soldeto.inst.R;
import com.soldeto.inst.web.WebLoadActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CreditMoXieActivityTest extends ServerTestBase {

    private CreditMoXieActivity open(String moxieUrl) {
        Intent intent = new Intent().putExtra("moxieUrl", moxieUrl);
        return Robolectric.buildActivity(CreditMoXieActivity.class, intent).setup().get();
    }

    @Test
    public void knownItemLoadsItsImportPage() {
        login("13900139000", "abc123");
        CreditMoXieActivity activity = open("app_mno");
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.wv_credit_moxie));
        waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("运营商认证"));
        assertFalse(activity.isFinishing());
        // This page also sends other-host links to the browser, checked with the shared
        // WebLoadActivityTest helper.
        WebLoadActivityTest.otherHostOpensInTheBrowser(activity, activity.findViewById(R.id.wv_credit_moxie));
    }

    @Test
    public void unknownItemClosesThePage() {
        login("13900139000", "abc123");
        CreditMoXieActivity activity = open("app_unknown");
        waitFor(activity::isFinishing);
    }
}
