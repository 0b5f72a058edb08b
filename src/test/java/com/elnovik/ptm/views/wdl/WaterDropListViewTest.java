/*
 * Drives WaterDropListView inside a Robolectric activity with synthetic touch events and checks
 * both gestures against a counting listener. The list gets three rows and pull-to-load, is set as
 * the content view, and is laid out by idling the main looper before any touch. The footer gesture
 * runs first and is closed with stopLoadMore before the header gesture starts. This order matters
 * because refreshes and loads are running totals, checked again at the very end.
 */
package com.elnovik.ptm.views.wdl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elnovik.ptm.views.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Pulling the list down refreshes, pulling it up at its end loads more; stop* ends each. */
@RunWith(RobolectricTestRunner.class)
public class WaterDropListViewTest {

    /**
     * Incremented by onRefresh. After a second pull made while a refresh is still running, it must
     * still read 1.
     */
    private int refreshes;
    /**
     * Incremented by onLoadMore. It must stay 1 through all the later pull-downs, which shows the
     * header gesture never loads.
     */
    private int loads;

    @Test
    public void pullDownRefreshesAndPullUpLoadsMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WaterDropListView list = new WaterDropListView(activity, null);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        // Pull-to-load is switched on explicitly, and the footer half of the test depends on it.
        list.setPullLoadEnable(true);
        list.setWaterDropListViewListener(new WaterDropListView.IWaterDropListViewListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        activity.setContentView(list);
        // Runs pending layout and posted work, so the list, its header and its footer have sizes
        // before the first touch is dispatched.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getHeaderViewsCount());

        // pull up at the end of the list: the hint turns to "ready", release loads more
        TextView hint = (TextView) list.findViewById(R.id.waterdroplistview_footer_hint_textview);
        View loading = list.findViewById(R.id.progresslayout);
        // A finger down at y 400 and moved to y 10 is an upward pull of 390 pixels. With three
        // short rows, the list is already at its end.
        touch(list, MotionEvent.ACTION_DOWN, 400);
        touch(list, MotionEvent.ACTION_MOVE, 10);
        assertEquals(activity.getString(R.string.listfooterview_ready), hint.getText().toString());
        // The release happens at the same y as the last move, so the footer is still in its ready
        // state when ACTION_UP arrives.
        touch(list, MotionEvent.ACTION_UP, 10);
        assertEquals(1, loads);
        assertEquals(View.VISIBLE, loading.getVisibility());
        // stopLoadMore must hide the progress layout and put the hint back to its normal text, or
        // the next part would start from a loading footer.
        list.stopLoadMore();
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(activity.getString(R.string.listfooterview_normal), hint.getText().toString());

        // pull down: release refreshes once; a pull while refreshing starts nothing
        View progress = list.findViewById(R.id.waterdroplist_header_progressbar);
        // Dragging from y 10 to y 400 moves the finger down 390 pixels, which is the pull on the
        // header.
        drag(list, 10, 400);
        assertEquals(1, refreshes);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // This second pull comes before stopRefresh, so the count stays 1: a refresh in progress
        // starts nothing new.
        drag(list, 10, 400);
        assertEquals(1, refreshes);
        list.stopRefresh();
        assertEquals(View.GONE, progress.getVisibility());
        // Once stopRefresh has run, the same drag refreshes again (total 2), while loads still
        // reads 1.
        drag(list, 10, 400);
        assertEquals(2, refreshes);
        assertEquals(1, loads);
    }

    private static void drag(View view, float fromY, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, fromY);
        touch(view, MotionEvent.ACTION_MOVE, toY);
        touch(view, MotionEvent.ACTION_UP, toY);
    }

    /**
     * Builds one event at x 100, with down time and event time both now. recycle hands it back to
     * MotionEvent's pool, so it must not be touched after dispatch.
     */
    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
