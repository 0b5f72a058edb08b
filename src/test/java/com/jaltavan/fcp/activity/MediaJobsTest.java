/*
 * Drives the app's media screens under Robolectric against the TestApp server. Each test taps rows
 * in a course's chapter list or in the on-demand broadcast list, then checks the shared Player
 * singleton, the activity started next, the shadowed VideoView and the learning-record rows the
 * server keeps. The @Before method registers fake audio tracks so the shadowed MediaPlayer can
 * prepare them. Player state carries from the player screen to Home's mini bar within a test, so
 * the order of clicks in each test matters.
 */
package com.jaltavan.fcp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.VideoView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jaltavan.fcp.Contact;
import com.jaltavan.fcp.R;
import com.jaltavan.fcp.TestApp;
import com.jaltavan.fcp.helpers.Player;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

/** A chapter's audio (player screen, Home's mini bar), videos, on-demand broadcasts; learning records. */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {

    @Before
    public void media() {
        TestApp.server();
        for (String file : new String[] {"audio1.mp3", "audio2.mp3"}) {
            // The shadowed MediaPlayer can only prepare addresses it has media info for; each
            // track gets a 300000 ms duration and a 0 ms preparation delay, so playback can start
            // as soon as a row is tapped. The keys go through Contact.getVoiceUrl, the same
            // address form the video assertions below expect the app to build from a bare file
            // name.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Contact.getVoiceUrl(file)), new ShadowMediaPlayer.MediaInfo(300000, 0));
        }
    }

    /** A free course's first chapter plays, the player screen opens and the learning is recorded; play/pause there and on Home's bar. */
    @Test
    public void playChapterAudio() {
        MainActivity main = TestApp.login();
        CourseDetailActivity detail = CourseJobsTest.detailFromHub(main, 0);
        // tap builds row 1 through the adapter and idles the main looper, so playback has already
        // started when the next assert runs.
        tap(CourseJobsTest.chapters(detail), 1);
        assertTrue(Player.getInstance().isPlaying());
        // The Player keeps the bare file path of the current track, not the full address.
        assertEquals("audio1.mp3", Player.getInstance().getCurUrl().getFile_path());
        // The player screen must be the activity the detail screen started from the chapter tap.
        VoicePlayerActivity player = TestApp.next(detail, VoicePlayerActivity.class);
        assertEquals("第1讲 倾听孩子.mp3", TestApp.text(player, R.id.layout_daohanglan_title));
        assertEquals("学会蹲下来听孩子说话。", TestApp.text(player, R.id.activity_voice_player_desc));
        // 201 is the course id the record must carry; the record is stored by the server on its
        // own schedule, so it is polled rather than read once.
        waitRecord(201, "第1讲 倾听孩子.mp3");

        // The same button toggles: the first click pauses the shared Player and swaps in the play
        // drawable, the second click resumes.
        TestApp.click(player, R.id.activity_voice_player_start_or_stop);
        assertFalse(Player.getInstance().isPlaying());
        assertEquals(R.drawable.player_btn_play_normal, icon(player, R.id.activity_voice_player_start_or_stop));
        TestApp.click(player, R.id.activity_voice_player_start_or_stop);
        assertTrue(Player.getInstance().isPlaying());

        // Home's mini bar follows the same Player singleton, so it shows the chapter although
        // playback was started from the detail screen.
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_main_1_voice_player_indicator_ll).getVisibility());
        assertEquals("第1讲 倾听孩子.mp3", TestApp.text(main, R.id.fragment_main_1_voice_player_indicator_name));
        TestApp.click(main, R.id.fragment_main_1_voice_player_indicator_iv);
        assertFalse(Player.getInstance().isPlaying());
        TestApp.click(main, R.id.fragment_main_1_voice_player_indicator_iv);
        assertTrue(Player.getInstance().isPlaying());
        // Closing the bar both stops playback and hides the bar.
        TestApp.click(main, R.id.fragment_main_1_voice_player_indicator_close);
        assertFalse(Player.getInstance().isPlaying());
        assertEquals(View.GONE, main.findViewById(R.id.fragment_main_1_voice_player_indicator_ll).getVisibility());
        // closing the bar while paused leaves it paused
        TestApp.click(player, R.id.activity_voice_player_start_or_stop);
        // The player's button started playback again, and that alone makes the bar visible once
        // more.
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_main_1_voice_player_indicator_ll).getVisibility());
        TestApp.click(main, R.id.fragment_main_1_voice_player_indicator_iv);
        TestApp.click(main, R.id.fragment_main_1_voice_player_indicator_close);
        // The bar was paused before it was closed, and the Player must still report not playing
        // afterwards.
        assertFalse(Player.getInstance().isPlaying());
    }

    /** Checks: a paid course's chapter before buying; the player screen without a track list. */
    @Test
    public void chapterAudioChecks() {
        MainActivity main = TestApp.login();
        // Course 204 is opened straight from its id extra; it is a paid course, so the chapter tap
        // must only toast and start no screen.
        CourseDetailActivity paid = Robolectric.buildActivity(CourseDetailActivity.class,
                new Intent(main, CourseDetailActivity.class).putExtra(CourseDetailActivity.COURSE_ID, "204")).setup().get();
        // Chapters come from the server, so the rows must be loaded before tap can build row 1.
        CourseJobsTest.waitLoaded(paid);
        tap(CourseJobsTest.chapters(paid), 1);
        assertEquals("请先购买课程再进行学习", TestApp.lastToast());
        assertEquals(null, shadowOf(paid).getNextStartedActivity());

        // An empty VOICES list is refused at setup: the screen finishes itself and shows the
        // data-error toast.
        VoicePlayerActivity empty = Robolectric.buildActivity(VoicePlayerActivity.class,
                new Intent(main, VoicePlayerActivity.class).putExtra(VoicePlayerActivity.VOICES, new ArrayList<String>())).setup().get();
        assertTrue(empty.isFinishing());
        assertEquals("传递数据错误", TestApp.lastToast());
    }

    /** A video course's chapter opens the video player on its file and records the learning; pause and play. */
    @Test
    public void watchChapterVideo() {
        // Hub index 1 is the video course, where index 0 gave the audio course in the first test.
        CourseDetailActivity detail = CourseJobsTest.detailFromHub(TestApp.login(), 1);
        tap(CourseJobsTest.chapters(detail), 1);
        PlayVedioActivity video = TestApp.next(detail, PlayVedioActivity.class);
        // The shadow records the path and the state the app set on the platform VideoView inside
        // the player layout.
        ShadowVideoView screen = shadowOf(videoIn(video, R.id.view_super_player));
        assertEquals(Contact.getVoiceUrl("video1.mp4"), screen.getVideoPath());
        assertEquals(ShadowVideoView.START, screen.getCurrentVideoState());
        assertTrue(TestApp.visibleTexts(video.getWindow().getDecorView()).contains("第1集 传球游戏.mp4"));
        waitRecord(202, "第1集 传球游戏.mp4");

        // The video screen reuses the voice player's button id; the shadow state goes START,
        // PAUSE, START across the two clicks.
        TestApp.click(video, R.id.activity_voice_player_start_or_stop);
        assertEquals(ShadowVideoView.PAUSE, screen.getCurrentVideoState());
        assertEquals(R.drawable.player_btn_play_normal, icon(video, R.id.activity_voice_player_start_or_stop));
        TestApp.click(video, R.id.activity_voice_player_start_or_stop);
        assertEquals(ShadowVideoView.START, screen.getCurrentVideoState());

        // A title without an address is refused with the data-error toast.
        Robolectric.buildActivity(PlayVedioActivity.class, new Intent().putExtra(PlayVedioActivity.VEDIO_TITLE, "无地址")).setup();
        assertEquals("数据传递错误", TestApp.lastToast());
    }

    /**
     * The Vitamio player screen (nothing in the app starts it: started with the extras it
     * reads) plays the address and resumes a video where the last one was left.
     */
    @Test
    public void playDirectly() {
        // The address extra is a bare file name; the screen must turn it into the
        // Contact.getVoiceUrl form checked below.
        Intent intent = new Intent().putExtra(PlayDirectlyActivity.VEDIO_URL, "video1.mp4").putExtra(PlayDirectlyActivity.VEDIO_TITLE, "纸杯花.mp4");
        ActivityController<PlayDirectlyActivity> first = Robolectric.buildActivity(PlayDirectlyActivity.class, intent).setup();
        VideoView view = videoIn(first.get(), R.id.vitamio_videoview);
        // This screen sets a URI on the view, so the URI string is read here rather than the path.
        assertEquals(Contact.getVoiceUrl("video1.mp4"), shadowOf(view).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(view).getCurrentVideoState());
        assertEquals("纸杯花.mp4", first.get().getTitle().toString());
        // Seeking to 42000 ms and then taking the screen through pause, stop and destroy lets it
        // keep the position it was left at.
        view.seekTo(42000);
        first.pause().stop().destroy();

        PlayDirectlyActivity again = Robolectric.buildActivity(PlayDirectlyActivity.class, intent).setup().get();
        // A new screen built from the same intent must start at the 42000 ms saved by the first
        // one.
        assertEquals(42000, videoIn(again, R.id.vitamio_videoview).getCurrentPosition());

        // With no extras at all the screen shows the data-error toast.
        Robolectric.buildActivity(PlayDirectlyActivity.class, new Intent()).setup();
        assertEquals("数据传递错误", TestApp.lastToast());
    }

    /** Home's broadcast "more" lists the on-demand broadcasts; an audio one plays (and stops on a second tap), a video one opens the video player. */
    @Test
    public void onDemandBroadcasts() {
        MainActivity main = TestApp.login();
        TestApp.click(main, R.id.fragment_main_1_header_qjlzt_more);
        final DiantaidianboActivity list = TestApp.next(main, DiantaidianboActivity.class);
        // The list fills from the server, so the test waits until the adapter holds 4 items.
        TestApp.waitFor("the broadcasts", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((AdapterView<?>) list.findViewById(R.id.activity_diantaidianbo_lv)).getAdapter().getCount() == 4;
            }
        });
        AdapterView<?> rows = (AdapterView<?>) list.findViewById(R.id.activity_diantaidianbo_lv);
        // Only rows 1 and 2 are checked: the audio broadcast and the video broadcast.
        assertEquals("小熊过河.mp3", name(rows, 1));
        assertEquals("纸杯花.mp4", name(rows, 2));

        tap(rows, 1);
        assertTrue(Player.getInstance().isPlaying());
        assertEquals("audio2.mp3", Player.getInstance().getCurUrl().getFile_path());
        VoicePlayerActivity player = TestApp.next(list, VoicePlayerActivity.class);
        assertEquals("小熊过河.mp3", TestApp.text(player, R.id.layout_daohanglan_title));
        // A second tap on the playing row stops the Player instead of restarting it.
        tap(rows, 1);
        assertFalse(Player.getInstance().isPlaying());

        // Clearing the queue makes the next lookup find the video screen and not a start left over
        // from the audio taps.
        shadowOf(list).clearNextStartedActivities();
        tap(rows, 2);
        PlayVedioActivity video = TestApp.next(list, PlayVedioActivity.class);
        assertEquals(Contact.getVoiceUrl("video1.mp4"), shadowOf(videoIn(video, R.id.view_super_player)).getVideoPath());

        // Built without the extras Home passes, the list screen finishes itself with the
        // data-error toast.
        DiantaidianboActivity none = Robolectric.buildActivity(DiantaidianboActivity.class, new Intent(main, DiantaidianboActivity.class)).setup().get();
        assertTrue(none.isFinishing());
        assertEquals("传递数据错误", TestApp.lastToast());
    }

    // ---- helpers ----

    /** Taps the row the list draws at position (its clickable area). */
    private static void tap(AdapterView<?> list, int position) {
        // getView with a null convert view builds a fresh row, so the row need not be laid out on
        // screen; clicking its item layout runs whatever listener the adapter set on that layout.
        View row = ((ListAdapter) list.getAdapter()).getView(position, null, list);
        row.findViewById(R.id.adapter_diantaidianbo_list_item_ll).performClick();
        // Idling the main looper runs work the click posted, such as starting playback or another
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String name(AdapterView<?> list, int position) {
        // Builds a fresh row the same way as tap and reads its name label.
        View row = ((ListAdapter) list.getAdapter()).getView(position, null, list);
        return ((android.widget.TextView) row.findViewById(R.id.adapter_diantaidianbo_list_item_name)).getText().toString();
    }

    private static int icon(android.app.Activity activity, int id) {
        // Gives the resource id the drawable was created from, so tests can compare it with
        // R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The platform video view inside a player view. */
    private static VideoView videoIn(android.app.Activity activity, int id) {
        ViewGroup player = (ViewGroup) activity.findViewById(id);
        // Only direct children are searched; a VideoView nested deeper is not found and ends in
        // the AssertionError below.
        for (int i = 0; i < player.getChildCount(); i++) {
            if (player.getChildAt(i) instanceof VideoView) return (VideoView) player.getChildAt(i);
        }
        throw new AssertionError("no video view");
    }

    /** Waits until the server keeps a learning record of the seed user for this course and chapter. */
    private static void waitRecord(final long course, final String chapter) {
        TestApp.waitFor("the learning record", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The lock on the store keeps rows from changing under the loop while the server
                // may be writing to them.
                synchronized (TestApp.server().store()) {
                    for (ObjectNode r : TestApp.server().store().rows("learningRecords")) {
                        // A row matches only with user id 1, the seed user the tests log in as,
                        // plus the given course id and chapter name.
                        if (r.path("user_id").asLong() == 1 && r.path("course_id").asLong() == course && chapter.equals(r.path("chapter_name").asText())) return true;
                    }
                }
                return false;
            }
        });
    }
}
