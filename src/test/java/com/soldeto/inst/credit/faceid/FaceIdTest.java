/*
 * Drives the face ID flow, with the test handing back the results of the Megvii screens.
 * scanAndLiveness opens LoadingActivity, returns both ID card sides and a liveness result, then
 * yields the screen LoadingActivity opens next. upload runs UploadActivity on that intent until it
 * finishes, and failText reads the centre text of LivenessFailActivity. Together they let each
 * test check which page follows and what it says. Attempt counts go through
 * SPUtils.setFaceIdNumber and getFaceIdNumber, and the assertions show five as the limit.
 */
package com.soldeto.inst.credit.faceid;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.TextView;

import com.megvii.idcardlib.IDCardScanActivity;
import com.soldeto.inst.ServerTestBase;
import com.soldeto.inst.R;
import com.soldeto.inst.credit.upload.UploadActivity;
import com.soldeto.inst.utils.SPUtils;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Face ID behind the refused Megvii licence: the scan and liveness results are handed to LoadingActivity. */
public class FaceIdTest extends ServerTestBase {

    /**
     * An 8 by 8 bitmap compressed as JPEG at quality 90, a small valid image used for every image
     * extra.
     */
    private static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Scans both card sides, hands over the liveness result and returns the screen opened next. */
    private static Intent scanAndLiveness(String result, byte[] best) throws Exception {
        grant(Manifest.permission.CAMERA);
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        for (int side = 0; side < 2; side++) {
            // Side 0 is the front image view and side 1 the back. Each click starts the card scan,
            // and the returned result carries its side together with both images.
            activity.findViewById(side == 0 ? R.id.iv_loading_positive : R.id.iv_loading_opposite).performClick();
            Intent scan = shadowOf(activity).getNextStartedActivity();
            shadowOf(activity).receiveResult(scan, Activity.RESULT_OK,
                    new Intent().putExtra("side", side).putExtra("idcardImg", jpeg()).putExtra("portraitImg", jpeg()));
        }
        // Once both sides are back, LoadingActivity starts the liveness check itself.
        Intent liveness = nextStarted(activity);
        HashMap<String, byte[]> images = new HashMap<>();
        for (String name : new String[]{"image_action1", "image_action2", "image_action3", "image_env"}) images.put(name, jpeg());
        // The failure test passes an empty array here, which makes the upload fail the face match.
        images.put("image_best", best);
        Bundle extras = new Bundle();
        // result is sent as a JSON string with a "result" field, which is the text LoadingActivity
        // checks.
        extras.putString("result", new JSONObject().put("result", result).toString());
        extras.putString("delta", "delta-data");
        extras.putSerializable("images", images);
        shadowOf(activity).receiveResult(liveness, Activity.RESULT_OK, new Intent().putExtras(extras));
        return nextStarted(activity);
    }

    /** Runs UploadActivity (verify, then FaceIDAuth) and returns the fail page it opens, or null when it just closes. */
    private static Intent upload(Intent intent) {
        UploadActivity upload = Robolectric.buildActivity(UploadActivity.class, intent).setup().get();
        // waitFor keeps idling the looper through both requests until the activity has finished.
        waitFor(upload::isFinishing);
        return shadowOf(upload).getNextStartedActivity();
    }

    private static String failText(Intent intent) {
        LivenessFailActivity page = Robolectric.buildActivity(LivenessFailActivity.class, intent).setup().get();
        return ((TextView) page.findViewById(R.id.tv_liveness_fail_center)).getText().toString();
    }

    @Test
    public void faceIdUploadsAndMarksItemDone() throws Exception {
        login("13900139000", "abc123");
        Intent next = scanAndLiveness("验证成功", jpeg());
        assertEquals(UploadActivity.class.getName(), next.getComponent().getClassName());
        // A passed check opens no page, records app_faceid on the server and raises the stored
        // attempt count to "1".
        assertNull(upload(next));
        assertTrue(server.creditDone("13900139000").contains("app_faceid"));
        assertEquals("1", SPUtils.getFaceIdNumber());
    }

    /** A face that does not match leaves attempts; a card of another person shows the server's code. */
    @Test
    public void failedUploadShowsAttemptsLeftOrServerCode() throws Exception {
        login("13900139000", "abc123");
        // An empty best image fails the match; one attempt of five is used, so the page shows 4
        // left.
        assertEquals("人脸识别未通过，您还有4次重试机会", failText(upload(scanAndLiveness("验证成功", new byte[0]))));

        Intent next = scanAndLiveness("验证成功", jpeg());
        // The bundle inside the intent is edited before UploadActivity is built, so the front card
        // data it sends carries a different id number.
        Bundle bundle = next.getBundleExtra("bundle");
        bundle.putString("identity_front", bundle.getString("identity_front").replace("310101199205154321", "310101199205150000"));
        // The server's rejection shows its message with code 5014, and the item stays undone.
        assertEquals("您的人脸识别未通过审核(5014)", failText(upload(next)));
        assertFalse(server.creditDone("13900139000").contains("app_faceid"));
    }

    /** Only the liveness result text "验证成功" leads on to the upload. */
    @Test
    public void otherLivenessResultOpensFailPage() throws Exception {
        // No login is needed here, because the fail page opens before any upload.
        Intent next = scanAndLiveness("验证失败", jpeg());
        assertEquals(LivenessFailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("人脸识别未通过，请重新识别", failText(next));
    }

    /** Five recorded attempts stop the scan and show the limit; four still open it. */
    @Test
    public void fiveAttemptsStopTheScan() {
        grant(Manifest.permission.CAMERA);
        SPUtils.setMobile("13900139000");
        // A stored count of 4 still lets the scan start. A count of 5 finishes LoadingActivity and
        // opens the fail page with the limit message instead.
        SPUtils.setFaceIdNumber("4");
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        activity.findViewById(R.id.iv_loading_positive).performClick();
        assertEquals(IDCardScanActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        SPUtils.setFaceIdNumber("5");
        activity.findViewById(R.id.iv_loading_positive).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(activity.isFinishing());
        assertEquals("您的人脸识别次数已经达到最大次数", failText(next));
    }

    /** Opened in attempt-count mode with no saved count, the page's button just closes it. */
    @Test
    public void attemptPageWithoutCountCloses() {
        LivenessFailActivity page = Robolectric.buildActivity(LivenessFailActivity.class, new Intent().putExtra("viewType", "faceIdNumber")).setup().get();
        page.findViewById(R.id.bt_liveness_fail_finish).performClick();
        assertTrue(page.isFinishing());
    }
}
