/*
 * Stand-in for the NetEase chat-room demo's welcome screen (no registry serves it), the screen a
 * tap on an IM notification opens. A plain screen saying what it is.
 */
package com.netease.nim.chatroom.demo.im.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class WelcomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("网易云信欢迎页（替身）");
        setContentView(text);
    }
}
