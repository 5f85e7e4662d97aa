/*
 * Wires the password field's show/hide check box and its clear icon. onCreate must run after the
 * layout is set, and the getters return null before it runs.
 */
package com.brareto.tianxie_ui.view;

import android.app.Activity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.brareto.tianxie_res.R;

/**
 * The password field with its clear icon and its show/hide check box.
 */
public class PasswordEditText {

    private final Activity mActivity;
    private EditText mEditText;
    private CheckBox mChkShowPsd;

    public PasswordEditText(Activity activity) {
        mActivity = activity;
    }

    public void onCreate() {
        mEditText = mActivity.findViewById(R.id.brareto_etx_pwd);
        mChkShowPsd = mActivity.findViewById(R.id.brareto_chk_show_pwd);
        mChkShowPsd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it again.
                mEditText.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
            }
        });
        mActivity.findViewById(R.id.brareto_iv_clear_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the password; the account field has its own clear icon.
                mEditText.setText("");
            }
        });
    }

    public EditText getEditText() {
        return mEditText;
    }

    public CheckBox getChkShowPsd() {
        return mChkShowPsd;
    }

    /**
     * True while the password is shown as plain text.
     */
    public boolean isPsdChecked() {
        return mChkShowPsd.isChecked();
    }

    public void setChecked(boolean checked) {
        mChkShowPsd.setChecked(checked);
    }

    /**
     * Shows or hides any view in the activity by its id.
     */
    public void setViewVisibility(int id, int visibility) {
        mActivity.findViewById(id).setVisibility(visibility);
    }
}
