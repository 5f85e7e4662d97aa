/*
 * Same exit dialog as its parent, plus the titles of the pushes from the JSON array in the
 * "exit_push" extra, listed one per line in a text view that is then made visible.
 */
package com.brareto.tianxie_ui.activity;

import android.view.View;
import android.widget.TextView;

import com.brareto.tianxie_res.R;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The exit screen with the exit pushes (each with a title) from the "exit_push" extra.
 */
public class ExitPushActivity extends ExitActivity {

    @Override
    protected void initView() {
        super.initView();
        TextView tvPush = findViewById(R.id.brareto_tv_content);
        StringBuilder text = new StringBuilder();
        try {
            // Bad JSON jumps to the catch but keeps the titles already appended; if the third item
            // is not an object, the first two titles still show.
            JSONArray pushes = new JSONArray(getIntent().getStringExtra("exit_push"));
            for (int i = 0; i < pushes.length(); i++) {
                text.append(pushes.getJSONObject(i).optString("title")).append('\n');
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // trim removes the final newline. An item without a title adds an empty line, since
        // optString gives an empty string.
        tvPush.setText(text.toString().trim());
        tvPush.setVisibility(View.VISIBLE);
    }
}
