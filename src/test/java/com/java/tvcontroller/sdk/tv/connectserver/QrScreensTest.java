/*
 * Robolectric tests, on a 1280 by 720 dp screen, of the download screen (SaomiaoActivity) and the
 * pairing popup (TanchuangActivity). Setup starts the servers and builds the game with a faked
 * Wi-Fi name. It then waits for the uuid, asks TvSdk for the download screen and opens the
 * activity that was started. A simulated phone then sends voice keys. Helpers follow started
 * intents, decode the QR shown in an ImageView with ZXing, and send type 1007 voice messages.
 */
package com.java.tvcontroller.sdk.tv.connectserver;

import static com.java.tvcontroller.sdk.tv.connectserver.TestHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.java.tvcontroller.sdk.tv.TvSdk;
import com.tordedex.CyberSdk.DemoActivity;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp")
public class QrScreensTest {
    DemoActivity game;
    SaomiaoActivity screen;
    TestHost.Phone phone;

    @Before
    public void openDownloadScreen() throws Exception {
        TestHost.startServers();
        // game() builds the activity first; its WifiManager is then given the SSID TVNet, which
        // the screen is expected to show.
        WifiManager wifi = (WifiManager) game().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(new WifiInfo.Builder().setSsid("TVNet".getBytes()).build());
        await(() -> !uuidMgr.getMe().m_uuid.isEmpty());
        TvSdk.showDownload();
        screen = (SaomiaoActivity) open(game, SaomiaoActivity.class);
        phone = new TestHost.Phone();
    }

    DemoActivity game() {
        // Assigns the field while returning, so setup can reach the built activity in one
        // expression.
        return game = Robolectric.buildActivity(DemoActivity.class).setup().get();
    }

    @After
    public void close() throws Exception {
        TvSdk.hideDownload();
        phone.closeBlocking();
        TestHost.closeLanLink();
    }

    static Activity open(Activity from, Class<? extends Activity> type) throws Exception {
        Intent[] started = new Intent[1];
        // Polls until the activity has started something; the one-element array lets the lambda
        // hand the intent out.
        await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        // The started intent is replayed into a new activity, since Robolectric does not launch it
        // on its own.
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    static String qr(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // PURE_BARCODE suits the generated bitmap, which holds only the code, with no skew or
        // surrounding image.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText();
    }

    void voice(String key) {
        phone.send("{\"type\":1007,\"key\":\"" + key + "\",\"top2\":\"a\",\"top3\":\"b\"}");
    }

    @Test
    public void downloadScreenShowsItsQrAndFollowsVoiceKeys() throws Exception {
        assertSame(screen, SaomiaoActivity.getMe());
        // The QR shown must decode to the Android download address the screen holds.
        assertEquals(screen.m_erwei_Android, qr(screen.m_imageerweima));
        // The label is expected with a full-width colon and the SSID in quotes, as WifiInfo
        // reports it.
        assertEquals("WIFI：\"TVNet\"", screen.m_getwifi.getText().toString());
        assertTrue(SaomiaoActivity.m_btn_saoma.isFocused());
        // At first only the scan option's image has a background, which marks it as selected.
        assertTrue(screen.m_image_saoma.getBackground() != null);
        assertNull(screen.m_image_android.getBackground());

        // Changing the address and then clicking Android shows that the QR is encoded again from
        // the field on each click.
        screen.m_erwei_Android = "http://127.0.0.1/other";
        SaomiaoActivity.m_btn_android.performClick();
        assertEquals("http://127.0.0.1/other", qr(screen.m_imageerweima));
        SaomiaoActivity.m_btn_ios.performClick();
        // After the iOS button the image is expected to hold a drawable with no bitmap.
        assertNull(((BitmapDrawable) screen.m_imageerweima.getDrawable()).getBitmap());

        // The cancel voice key closes the screen, and getMe is expected to be null afterwards.
        voice("cancel");
        await(() -> screen.isFinishing());
        assertNull(SaomiaoActivity.getMe());
    }

    @Test
    public void scanButtonOpensThePairingPopupOnceTheUuidHasCome() throws Exception {
        uuidMgr.getMe().m_uuid = "";
        // With no uuid yet, the scan button must start nothing.
        SaomiaoActivity.m_btn_saoma.performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        uuidMgr.getMe().m_uuid = TestHost.lan.uuid + "";

        SaomiaoActivity.m_btn_saoma.performClick();
        TanchuangActivity popup = (TanchuangActivity) open(screen, TanchuangActivity.class);
        // The popup's QR must match the pairing code uuidMgr builds from that uuid.
        assertEquals(uuidMgr.getMe().geterweima(), qr(popup.m_image));
        voice("confirm");
        // A confirm while the popup is open closes only the popup; the screen stays open.
        await(() -> popup.isFinishing());
        assertNull(TanchuangActivity.getMe());
        assertFalse(screen.isFinishing());

        // With the popup gone, confirm on the screen is expected to open a new popup.
        voice("confirm");
        TanchuangActivity second = (TanchuangActivity) open(screen, TanchuangActivity.class);
        // The popup's close button is found by the resource name guanbi, and clicking it finishes
        // the popup at once.
        second.findViewById(MResource.getIdByName(second, "id", "guanbi")).performClick();
        assertTrue(second.isFinishing());
    }
}
