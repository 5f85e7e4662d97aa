/*
 * Notice dialog that formats the JSON array in the "notice_info" extra into one text block: for
 * each notice, its title line, its content line and a blank line. Both the close image and Back
 * end in onBackPressed, which sets RESULT_OK before finishing, so a caller that started it for a
 * result sees a normal close.
 */
package com.brareto.tianxie_ui.activity;

import android.view.View;
import android.widget.TextView;

import com.brareto.tianxie_res.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's notices (each with a title and a content) from the "notice_info" extra; closing
 * returns RESULT_OK to the screen that opened it.
 */
public class GameNoticeActivity01 extends BaseActivity {

    private TextView mTvContent;
    private View mIvClose;

    @Override
    protected void initVariable() {
        setContentView(R.layout.brareto_activity_game_bulletin);
    }

    @Override
    protected void initView() {
        mTvContent = findViewById(R.id.brareto_tv_content);
        mIvClose = findViewById(R.id.drakhorse_img_bulletin_close);
        StringBuilder text = new StringBuilder();
        try {
            JSONArray notices = new JSONArray(getIntent().getStringExtra("notice_info"));
            for (int i = 0; i < notices.length(); i++) {
                JSONObject notice = notices.getJSONObject(i);
                // optString gives an empty string for a missing field, so a notice without a title
                // starts with an empty line.
                text.append(notice.optString("title")).append('\n').append(notice.optString("content")).append("\n\n");
            }
        } catch (JSONException e) {
            // Parsing stops at the first bad item, and the notices before it are kept.
            e.printStackTrace();
        }
        // trim drops the blank line after the last notice.
        mTvContent.setText(text.toString().trim());
    }

    @Override
    protected void initListener() {
        mIvClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The result is set before finish so that it reaches the caller.
        setResult(RESULT_OK);
        finish();
    }
}
