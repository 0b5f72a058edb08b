/*
 * Stand-in for the NetEase chat-room demo's room entry screen (no registry serves it), which the
 * home page's chat-room icon opens. A plain screen saying what it is.
 */
package com.netease.nim.chatroom.demo.education.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class EnterRoomActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("进入直播教室（替身）");
        setContentView(text);
    }
}
