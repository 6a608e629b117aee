/*
 * Exercises EzOpenSDKView after PluginHost has built the host and @Before has initialised with
 * TOKEN. Calls answer with a Result holding a string code, msg and data, read through call().
 * Player state is checked through lastPlayerLog() and global events through event(). create, play
 * and query wrap common steps: make a player for a serial, camera and verify code; start live
 * preview and wait for handlePlaySuccess; and search one day's recordings. field() reads private
 * view fields reflectively where no getter exists.
 */
package com.nornefen.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentUris;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.dradalor.uniplugin.super_ezviz.PluginHost;

import com.nornefen.view.EzOpenSDKView.Result;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.bean.resp.CloudPartInfoFile;
import com.videogo.ui.playback.bean.CloudPartInfoFileEx;
import com.videogo.ui.playback.querylist.StandardArrayAdapter;
import com.videogo.util.DataManager;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Consumer;

public class EzOpenSDKViewTest extends PluginHost {
    /**
     * Day prefix with a trailing space; appending a time gives the date-time strings the queries
     * and seeks take.
     */
    private static final String DAY = "2026-12-01 ";

    @Before
    public void initialise() {
        init(TOKEN);
    }

    /**
     * Every view answer is cast to Result, so an answer of another type fails here with a
     * ClassCastException.
     */
    private Result call(Consumer<UniJSCallback> call) {
        return (Result) answer(call);
    }

    private Result create(String serial, int camera, String code) {
        // Any exception from createPlayer becomes an AssertionError, so it fits the Consumer and
        // fails the test.
        return call(cb -> {
            try {
                view.createPlayer(serial, camera, code, cb);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    private void play() {
        create(SERIAL, 1, CODE);
        // Preview reports success twice: the 200 answer, then the handlePlaySuccess event.
        // Consuming the event here means later event() calls start clean.
        assertEquals("200", call(view::startRealPlay).code);
        event("handlePlaySuccess");
    }

    @SuppressWarnings("unchecked")
    private List<CloudPartInfoFile> query(int mode, String videoType, String spaceId) {
        Result res = call(cb -> {
            try {
                // As the tests below use it, mode 0 searches the cloud, 1 a cloud space named by
                // spaceId and 2 the SD card, where videoType all, event or CMR filters the files.
                view.startQueryRecordFiles(DAY + "00:00:00", DAY + "23:59:59", mode, videoType, spaceId, cb);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // On failure the view's msg becomes the assertion message; on success data is the list of
        // files found.
        assertEquals(res.msg, "200", res.code);
        return (List<CloudPartInfoFile>) res.data;
    }

    private Object field(String name) throws Exception {
        // getDeclaredField finds only fields declared on EzOpenSDKView itself.
        Field field = EzOpenSDKView.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(view);
    }

    @Test
    public void hostViewHoldsTheSurfaceAndTheCover() {
        FrameLayout host = view.getHostView();

        // Other tests rely on these positions: the surface at index 0 and the cover image at 1.
        assertEquals(2, host.getChildCount());
        assertTrue(host.getChildAt(0) instanceof SurfaceView);
        assertTrue(host.getChildAt(1) instanceof ImageView);
    }

    @Test
    public void createPlayerOnceUntilReleaseAndKeepsTheVerifyCode() {
        assertEquals("创建播放器成功", create(SERIAL, 1, CODE).msg);
        // create stores the verify code for the serial in DataManager.
        assertEquals(CODE, DataManager.getInstance().getDeviceSerialVerifyCode(SERIAL));
        // A second create on the same view answers 500 until release, while a separate view may
        // create its own player.
        assertEquals("500", create(SERIAL, 1, CODE).code);
        EzOpenSDKView first = view;
        view = new EzOpenSDKView(instance, null, null);
        view.getHostView();
        assertEquals("another component has its own player", "200", create(SERIAL, 1, CODE).code);
        // onActivityDestroy must release that view's player, as the player log shows.
        view.onActivityDestroy();
        assertEquals("released", lastPlayerLog());
        view = first;
        // Starts preview on the first view so release has an active player to stop.
        call(view::startRealPlay);

        Result released = call(view::release);

        assertEquals("200", released.code);
        // After release the cover is hidden, and the view accepts a new create and preview.
        assertEquals(View.GONE, view.getHostView().getChildAt(1).getVisibility());
        assertEquals("200", create(SERIAL, 1, CODE).code);
        assertEquals("200", call(view::startRealPlay).code);
    }

    @Test
    public void livePreviewStartsOnceAndStopShowsTheLastFrame() {
        // Preview without a player answers 500, as does a second start while playing.
        assertEquals("500", call(view::startRealPlay).code);
        play();
        assertEquals("500", call(view::startRealPlay).code);

        assertEquals("200", call(view::stopRealPlay).code);
        ImageView cover = (ImageView) view.getHostView().getChildAt(1);
        // Stopping preview shows the cover with a drawable set, keeping the last frame on screen.
        assertEquals(View.VISIBLE, cover.getVisibility());
        assertNotNull(cover.getDrawable());
    }

    @Test
    public void previewOfAWrongCameraOrVerifyCodeFailsWithTheErrorCode() {
        create(SERIAL, 1, "WRONG");
        call(view::startRealPlay);
        // Failures arrive as handlePlayFail events with the SDK error code in msg: the wrong
        // verify code gives 20004 and camera 7 gives 20003.
        assertEquals("20004", ((Result) event("handlePlayFail")).msg);

        // A view holds one player, so it is released and replaced before the second case.
        view.release(null);
        view = new EzOpenSDKView(instance, null, null);
        view.getHostView();
        create(SERIAL, 7, CODE);
        call(view::startRealPlay);
        assertEquals("20003", ((Result) event("handlePlayFail")).msg);
    }

    @Test
    public void soundFollowsTheCalls() {
        play();
        view.closeSound();
        assertEquals("sound off", lastPlayerLog());
        view.openSound();
        assertEquals("sound on", lastPlayerLog());
    }

    @Test
    public void talkAsksForTheMicrophoneThenTalks() {
        play();
        // The first startTalk only requests RECORD_AUDIO and fires no event; after the grant the
        // same call starts talking.
        view.startTalk(true);
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(events.isEmpty());

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        view.startTalk(true);
        event("handleTalkSuccess");
        view.setVoiceTalkStatus(true);
        assertEquals("talk: speaking", lastPlayerLog());
        view.stopTalk();
        event("handleTalkStopSuccess");
        // A second stopTalk with no talk running answers handleTalkFail.
        view.stopTalk();
        event("handleTalkFail");
    }

    @Test
    public void videoLevelRestartsThePreview() {
        // Changing the level without a preview is ignored: no event appears after idling.
        view.changeVideoLevel(2);
        idle();
        assertTrue(events.isEmpty());

        play();
        view.changeVideoLevel(3);
        event("handleSetVideoModeSuccess");
        // Level 3 restarts preview at 262144 B/s, which is 256 × 1024, as shown in the player log.
        assertTrue(lastPlayerLog(), lastPlayerLog().endsWith("at 262144 B/s"));
    }

    @Test
    public void findRecordingsFromTheCloudAndByCloudSpace() {
        create(SERIAL, 1, CODE);

        List<CloudPartInfoFile> cloud = query(0, "all", null);
        // The cloud search returns two files in start order, and the second is flagged as a cloud
        // file; searching cloud space space-1 returns only its own file.
        assertEquals(2, cloud.size());
        assertEquals("20261201070000", cloud.get(0).getStartTime());
        assertEquals("cloud-1201-1200", cloud.get(1).getFileId());
        assertTrue(cloud.get(1).isCloud());

        List<CloudPartInfoFile> space = query(1, "all", "space-1");
        assertEquals(1, space.size());
        assertEquals("space-1201-1500", space.get(0).getFileId());
    }

    @Test
    public void sdCardRecordingsAreFilteredByTypeAndSorted() {
        create(SERIAL, 1, CODE);

        // SD card results come in start-time order; the event filter keeps one file, and CMR keeps
        // the one starting at 09:30.
        List<CloudPartInfoFile> all = query(2, "all", null);
        assertEquals(Arrays.asList("20261201080000", "20261201093000"), Arrays.asList(all.get(0).getStartTime(), all.get(1).getStartTime()));
        assertEquals("20261201094500", all.get(1).getEndTime());
        assertEquals(1, query(2, "event", null).size());
        assertEquals("20261201093000", query(2, "CMR", null).get(0).getStartTime());
    }

    @Test
    public void findRecordingsOfAnUnknownDeviceAnswers500WithTheSdkMessage() {
        // An unknown serial makes the query answer 500 with the SDK message and its error code.
        create("E99999999", 1, CODE);

        Result res = call(cb -> {
            try {
                view.startQueryRecordFiles(DAY + "00:00:00", DAY + "23:59:59", 0, "all", null, cb);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        assertEquals("500", res.code);
        assertEquals("device E99999999 does not exist (20002)", res.msg);
    }

    @Test
    public void playBackPlaysTheFileAtTheRateAndPosition() throws Exception {
        create(SERIAL, 1, CODE);
        // The event file's 08:00 to 08:05 span shows up in the playback log, and the rate argument
        // is 2.
        CloudPartInfoFile file = query(2, "event", null).get(0);

        assertEquals("SD卡回放成功", call(cb -> view.startPlayBack(file, 2, cb)).msg);
        assertEquals("playback SD card from 2026-12-01 08:00:00 to 2026-12-01 08:05:00", lastPlayerLog());
        // The seek takes a date-time string, which the position log echoes.
        assertEquals("200", call(cb -> {
            try {
                view.playbackSeekTo(DAY + "08:02:00", cb);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }).code);
        assertEquals("position 2026-12-01 08:02:00", lastPlayerLog());
        assertEquals("200", call(view::pause).code);
        assertEquals("paused", lastPlayerLog());
        assertEquals("200", call(view::resume).code);
        assertEquals("200", call(view::stopPlayBack).code);
        assertEquals("playback stopped", lastPlayerLog());
        // After playback stops, live preview can start on the same player.
        assertEquals("200", call(view::startRealPlay).code);

        CloudPartInfoFile cloud = query(0, "all", null).get(1);
        assertEquals("云存储回放成功", call(cb -> view.startPlayBack(cloud, 0, cb)).msg);
        assertEquals("playback cloud file cloud-1201-1200 from 2026-12-01 12:00:00 to 2026-12-01 12:01:00", lastPlayerLog());
    }

    @Test
    public void playBackSpeedMapsEachRate() {
        create(SERIAL, 1, CODE);
        // Rates and expected constant suffixes are paired by index: 3 maps to 2_1, and the
        // unlisted 5 falls back to 1.
        int[] rates = {1, 2, 3, 4, 8, 16, 5};
        String[] names = {"1", "2", "2_1", "4", "8", "16", "1"};
        for (int i = 0; i < rates.length; i++) {
            view.changePlayBackSpeed(rates[i]);
            assertEquals("rate EZ_PLAYBACK_RATE_" + names[i], lastPlayerLog());
        }
    }

    @Test
    public void fullScreenTakesTheDisplayAndGoesBack() {
        SurfaceView surface = (SurfaceView) view.getHostView().getChildAt(0);
        DisplayMetrics metrics = new DisplayMetrics();
        // Real metrics give the full display size including system bars, which fullscreen must
        // apply to the surface.
        page.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);

        view.fullscreen();
        assertEquals(metrics.widthPixels, surface.getLayoutParams().width);
        assertEquals(metrics.heightPixels, surface.getLayoutParams().height);
        assertTrue((page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // Exiting restores the MATCH_PARENT width and clears FLAG_FULLSCREEN.
        view.exitFullscreen();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, surface.getLayoutParams().width);
        assertEquals(0, page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void screenshotGivesTheFrameAsBase64() {
        play();
        File dir = new File(app.getCacheDir(), "shots");

        // With openGallery false, data carries the JPEG as Base64 and nothing is written to dir.
        Result res = call(cb -> view.capturePicture("shot", dir.getPath(), cb, false));

        assertEquals("200", res.code);
        byte[] jpeg = Base64.decode((String) res.data, Base64.DEFAULT);
        assertNotNull(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
        assertFalse(new File(dir, "shot.jpg").exists());
    }

    @Test
    public void screenshotIsSavedUnlessOpenGalleryIsFalseAndNeedsAFrame() {
        create(SERIAL, 1, CODE);
        // Without a running preview there is no frame, which answers 501.
        assertEquals("501", call(cb -> view.capturePicture("shot", null, cb, null)).code);

        call(view::startRealPlay);
        File dir = new File(app.getCacheDir(), "shots");
        try {
            // A null openGallery saves like true: shot.jpg in dir must be non-empty afterwards.
            view.capturePicture("shot", dir.getPath(), null, null);
        } catch (NullPointerException legacyGraphics) {
            // MediaStore.Images.Media.insertImage needs Robolectric's native graphics; the file is written before it
        }
        assertTrue(new File(dir, "shot.jpg").length() > 0);
    }

    @Test
    public void recordingThePreviewGoesToTheGallery() throws Exception {
        assertEquals("501", call(view::startRealPlayRecord).code);
        play();
        BlockingQueue<Object> answers = new LinkedBlockingQueue<>();

        // Uses a kept-alive callback instead of answer(): the first answer is the path being
        // recorded, and stop later delivers a second answer with the gallery URI.
        view.startRealPlayRecord(callback(answers::add));
        String path = ((Result) next(answers)).msg;
        assertTrue(new File(path).length() > 0);
        // Starting a second recording, or stopping when none is running, answers 500.
        assertEquals("500", call(view::startRealPlayRecord).code);
        assertEquals("200", call(view::stopRealPlayRecord).code);

        String saved = ((Result) next(answers)).msg;
        assertTrue(saved.startsWith("content://media/external/video/media/"));
        assertEquals("500", call(view::stopRealPlayRecord).code);

        // a failed write into the gallery keeps the recording
        Uri next = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ContentUris.parseId(Uri.parse(saved)) + 1);
        // The next MediaStore id is predicted from the last saved one, and its stream is made to
        // fail; stop then answers 500 while the recorded file stays on disk.
        shadowOf(page.getContentResolver()).registerOutputStream(next, new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                throw new IOException("no space left");
            }
        });
        view.startRealPlayRecord(callback(answers::add));
        path = ((Result) next(answers)).msg;
        call(view::stopRealPlayRecord);
        assertEquals("500", ((Result) next(answers)).code);
        assertTrue(new File(path).length() > 0);

        // Android 7.1 and older copy it into DCIM/Camera, with the storage permission
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The finally resets SDK_INT to the suite's API level, since the static field would
        // otherwise leak into later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        try {
            view.startRealPlayRecord(callback(answers::add));
            path = ((Result) next(answers)).msg;
            call(view::stopRealPlayRecord);
            File copy = new File(((Result) next(answers)).msg);
            // The copy must match the recording byte for byte.
            assertArrayEquals(Files.readAllBytes(new File(path).toPath()), Files.readAllBytes(copy.toPath()));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }
    }

    @Test
    public void recordingThePlaybackKeepsTheDownloadPath() throws Exception {
        create(SERIAL, 1, CODE);
        CloudPartInfoFile file = query(2, "all", null).get(0);
        call(cb -> view.startPlayBack(file, 2, cb));

        assertEquals("开始录制成功", call(view::startPlayBackRecord).msg);
        // downloadFilePath stays null while recording and is set only on stop, pointing to a
        // non-empty file.
        assertNull(field("downloadFilePath"));
        assertEquals("结束录制成功", call(view::stopPlayBackRecord).msg);

        assertTrue(new File((String) field("downloadFilePath")).length() > 0);
    }

    @Test
    public void panTiltAnswersAsEventsWithTheSdkErrorCode() {
        create(SERIAL, 1, CODE);
        view.ptzOption(EZConstants.EZPTZCommand.EZPTZCommandUp, "START");
        // PTZ results arrive as events, and success carries the command as data.
        assertEquals(EZConstants.EZPTZCommand.EZPTZCommandUp, ((Result) event("handlePTZSuccess")).data);

        view.release(null);
        // Releasing lets the same view create a player for a second device without a verify code,
        // whose PTZ call fails with code 20005.
        create("E00000002", 1, null);
        view.ptzOption(EZConstants.EZPTZCommand.EZPTZCommandLeft, "STOP");
        assertEquals("20005", ((Result) event("handlePTZFail")).code);
    }

    @Test
    public void streamFlowCountsTheDeliveredBytes() {
        play();
        // Two seconds of looper time let the stream deliver bytes before the count is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Result res = call(view::getStreamFlow);

        assertEquals("200", res.code);
        // The count comes back as a decimal string in msg.
        assertTrue(res.msg, Long.parseLong(res.msg) > 0);
    }

    @Test
    public void deviceRecordListHoldsExactlyTheGivenFiles() throws Exception {
        List<CloudPartInfoFileEx> first = Arrays.asList(new CloudPartInfoFileEx(), new CloudPartInfoFileEx());
        List<CloudPartInfoFileEx> second = Collections.singletonList(new CloudPartInfoFileEx());

        // A mutable list is passed first, then a different one. The adapter must hold only the
        // second call's file, the same object, rather than appending to the first.
        view.querySuccessFromDevice(new ArrayList<>(first), 2, Collections.emptyList());
        view.querySuccessFromDevice(second, 1, Collections.emptyList());

        StandardArrayAdapter adapter = (StandardArrayAdapter) field("mDeviceRecordsAdapter");
        assertEquals(1, adapter.getCount());
        assertSame(second.get(0), adapter.getItem(0));
    }
}
