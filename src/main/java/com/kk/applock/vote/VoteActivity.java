package com.kk.applock.vote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.kk.applock.R;

/**
 * Vote screen: shows its title.
 */
public class VoteActivity extends Activity {

    public static void open(Context context) {
        context.startActivity(new Intent(context, VoteActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.vote_title);
        TextView titleView = new TextView(this);
        titleView.setText(getTitle());
        setContentView(titleView);
    }
}
