/*
 * Robolectric tests of luyinMgr, the microphone recorder singleton. The first test feeds
 * ShadowAudioRecord a 440 Hz sine and changes its amplitude while the level in Vol follows it. It
 * then walks the manager through the pause, start and stop states. The second test makes
 * AudioRecord report an error for its minimum buffer size, so no recorder can be made, and checks
 * that the microphone permission dialog appears.
 */
package com.tordedex.CyberSdk;

import static com.java.tvcontroller.sdk.tv.connectserver.TestHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.AudioRecord;

import com.java.tvcontroller.sdk.tv.connectserver.TestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;

@RunWith(RobolectricTestRunner.class)
public class LuyinMgrTest {
    /**
     * volatile, because the recording thread reads it inside readInShortArray while the test
     * thread changes it.
     */
    volatile int amplitude;
    luyinMgr mgr = luyinMgr.getInstance();

    /** A device without a microphone: no recorder can be made. */
    @Implements(AudioRecord.class)
    public static class NoMicrophone {
        @Implementation
        protected static int native_get_min_buff_size(int sampleRate, int channelCount, int audioFormat) {
            // An error instead of a buffer size, so the manager cannot build an AudioRecord.
            return AudioRecord.ERROR_BAD_VALUE;
        }
    }

    @Before
    public void start() throws Exception {
        TestHost.startServers();
        Robolectric.buildActivity(DemoActivity.class).setup();
    }

    @After
    public void stop() throws Exception {
        TestHost.closeLanLink();
    }

    /**
     * Sets the input amplitude, then waits until the measured level is within 0.5 of the expected
     * one.
     */
    void awaitLevel(int amp, double level) throws Exception {
        amplitude = amp;
        await(() -> Math.abs(Vol.getMe().getVol() - level) < 0.5);
    }

    @Test
    public void levelFollowsTheMicrophoneWhileTheButtonIsOpen() throws Exception {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++)
                    data[offset + i] = (short) (amplitude * Math.sin(2 * Math.PI * 440 * i / 16000.0));
                try {
                    // Paces the reads, so the recording loop gets about one buffer every 10 ms
                    // instead of spinning.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                }
                return size;
            }
        });
        mgr.m_isBtnOpen = true;
        amplitude = 1000;
        mgr.createDefaultAudio();
        // A sine's mean square is amplitude² / 2.
        awaitLevel(1000, 15 * Math.log10(1000.0 * 1000 / 2));
        awaitLevel(10000, 15 * Math.log10(10000.0 * 10000 / 2));
        mgr.m_isBtnOpen = false;
        // With the button closed the expected level is 0, even though the input stays loud.
        awaitLevel(10000, 0);

        mgr.pauseRecord();
        // Gives the recording thread time to act on the pause before the status is read.
        Thread.sleep(100);
        assertEquals(luyinMgr.Status.STATUS_PAUSE, mgr.getStatus());
        // A second pause while paused is rejected.
        assertThrows(IllegalStateException.class, mgr::pauseRecord);
        mgr.startRecord();
        assertEquals(luyinMgr.Status.STATUS_START, mgr.getStatus());
        mgr.stopRecord();
        Thread.sleep(100);
        // After stop the manager is back to not ready, and pausing is again rejected.
        assertEquals(luyinMgr.Status.STATUS_NO_READY, mgr.getStatus());
        assertThrows(IllegalStateException.class, mgr::pauseRecord);
    }

    @Test
    @Config(shadows = NoMicrophone.class)
    public void withoutARecorderTheMicrophonePermissionIsAskedFor() {
        mgr.createDefaultAudio();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The message is compared exactly, so changing the dialog text breaks this test.
        assertEquals("请打开麦克风权限！", shadowOf(dialog).getMessage().toString());
    }
}
