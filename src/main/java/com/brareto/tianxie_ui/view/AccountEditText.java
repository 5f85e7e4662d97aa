/*
 * Drives the account field, its clear icon and a drop-down of the accounts stored in UserDao.
 * onCreate needs the screen's layout to be set. It finds the views, loads the accounts once and
 * wires the icons, and from then on the adapter and the owner share mUserInfos. Picking a row
 * hides the list and hands the account to the reset listener. Deleting a row removes the account
 * from UserDao and the list, then tells the clear listener. Each edit of the field goes to the
 * account-change listener, if one is set.
 */
package com.brareto.tianxie_ui.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brareto.core.common.bean.UserInfo;
import com.brareto.core.db.UserDao;
import com.brareto.tianxie_res.R;

import java.util.List;

/**
 * The account field with its clear icon and the list of accounts saved on this device: picking
 * one fills the screen, deleting one removes it from the device.
 */
public class AccountEditText {

    /**
     * Receives the UserInfo of a picked or deleted row. The same type serves both listeners.
     */
    public interface OnResetAccountInfoListener {
        void onResetAccountInfo(UserInfo userInfo);
    }

    public interface OnAccountChangeListener {
        void onAccountChange(String account);
    }

    private final Activity mActivity;
    private EditText mEditText;
    private ImageView mIvShowAccount;
    private ListView mLvAccount;
    /**
     * Loaded once in onCreate and shared with the adapter and getUserInfos. Deletions change it in
     * place.
     */
    private List<UserInfo> mUserInfos;
    private OnResetAccountInfoListener mOnResetListener;
    private OnResetAccountInfoListener mOnClearListener;
    private OnAccountChangeListener mOnAccountChange;

    public AccountEditText(Activity activity) {
        mActivity = activity;
    }

    public void onCreate() {
        mEditText = mActivity.findViewById(R.id.brareto_etx_account);
        mIvShowAccount = mActivity.findViewById(R.id.brareto_iv_show_account);
        mLvAccount = mActivity.findViewById(R.id.brareto_lv_account);
        mUserInfos = UserDao.getInstance(mActivity).findAll();
        mLvAccount.setAdapter(new AccountAdapter());
        // The arrow shows only when at least one account is stored.
        mIvShowAccount.setVisibility(mUserInfos.isEmpty() ? View.GONE : View.VISIBLE);
        mIvShowAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the list: a shown list is hidden and a hidden one is shown.
                showList(mLvAccount.getVisibility() != View.VISIBLE);
            }
        });
        mActivity.findViewById(R.id.brareto_iv_clear_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditText.setText("");
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener is optional, so edits made before it is set are not reported.
                if (mOnAccountChange != null) {
                    mOnAccountChange.onAccountChange(s.toString());
                }
            }
        });
    }

    private void showList(boolean show) {
        mLvAccount.setVisibility(show ? View.VISIBLE : View.GONE);
        // The arrow points up while the list is open and down while it is closed.
        mIvShowAccount.setImageResource(show ? android.R.drawable.arrow_up_float : android.R.drawable.arrow_down_float);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // The list is closed on a rotation or any other configuration change.
        showList(false);
    }

    public EditText getEditText() {
        return mEditText;
    }

    public List<UserInfo> getUserInfos() {
        return mUserInfos;
    }

    public void setOnResetAccountInfoListener(OnResetAccountInfoListener listener) {
        mOnResetListener = listener;
    }

    public void setOnClearAccountInfoListener(OnResetAccountInfoListener listener) {
        mOnClearListener = listener;
    }

    public void setOnAccountChange(OnAccountChangeListener listener) {
        mOnAccountChange = listener;
    }

    private class AccountAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mUserInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return mUserInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused, so the text and both click handlers are set again each time. This
            // makes a reused row act for its new account.
            View item = convertView != null ? convertView
                    : mActivity.getLayoutInflater().inflate(R.layout.brareto_item_account, parent, false);
            final UserInfo userInfo = mUserInfos.get(position);
            ((TextView) item.findViewById(R.id.brareto_tv_item)).setText(userInfo.getUserAccount());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showList(false);
                    // Both listeners are called without a null check, so the owner must set them
                    // before the list can be opened.
                    mOnResetListener.onResetAccountInfo(userInfo);
                }
            });
            item.findViewById(R.id.brareto_img_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The account is deleted from the device first, then from the shared list, and
                    // then the list is redrawn.
                    UserDao.getInstance(mActivity).delete(userInfo.getUserAccount());
                    mUserInfos.remove(userInfo);
                    notifyDataSetChanged();
                    // When the last account goes, the list closes and the arrow hides, matching
                    // what onCreate does for an empty store.
                    if (mUserInfos.isEmpty()) {
                        showList(false);
                        mIvShowAccount.setVisibility(View.GONE);
                    }
                    mOnClearListener.onResetAccountInfo(userInfo);
                }
            });
            return item;
        }
    }
}
