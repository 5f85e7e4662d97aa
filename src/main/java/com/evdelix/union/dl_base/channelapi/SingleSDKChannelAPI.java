package com.evdelix.union.dl_base.channelapi;

import android.app.Activity;
import android.content.Intent;

import com.evdelix.union.dl_base.channelapi.bean.DLUserInfo;
import com.evdelix.union.dl_base.interfaces.IAccountActionListener;
import com.evdelix.union.dl_base.interfaces.IDispatcherCb;

import org.json.JSONObject;

/**
 * Channel plug-ins for games that use a single channel SDK.
 */
public class SingleSDKChannelAPI {

    /**
     * The base of a channel plug-in: the account, pay and exit calls each plug-in makes, and the
     * lifecycle hooks, which do nothing unless a plug-in needs them.
     */
    public abstract static class SingleSDK {

        /** The user of the last login. */
        protected DLUserInfo dLUserInfo;
        /** The aggregator's channel id, set when the plug-in is created. */
        protected String mChannelId;
        /** Told when the channel logs the user out by itself. */
        protected IAccountActionListener accountActionListener;

        /**
         * Every plug-in must write init, logout, buy, exit and openUserCenter.
         */
        public abstract void init(Activity context, boolean isDebug, IDispatcherCb callback);

        /**
         * A plug-in that overrides login without calling super leaves accountActionListener unset.
         */
        public void login(Activity context, IDispatcherCb callback, IAccountActionListener listener) {
            accountActionListener = listener;
        }

        public abstract void logout(Activity activity, IDispatcherCb callback);

        public abstract void buy(Activity context, String cp_orderId, String roleId, String roleName, String roleLevel,
                                 String serverId, String serverName, String goodsName, String productID,
                                 String payInfo, int goodsNum, int goodsPrice, String notifyUrl, String ext,
                                 IDispatcherCb callback);

        public abstract void exit(Activity context, IDispatcherCb callback);

        public abstract void openUserCenter(Activity activity, IDispatcherCb callback);

        /**
         * These hooks do nothing here, so a plug-in overrides only those its SDK needs.
         * ChannelInterface forwards each one.
         */
        public void onCreate(Activity context) {
        }

        public void onStart(Activity context) {
        }

        /**
         * ChannelInterface.onResume always passes null for the callback.
         */
        public void onResume(Activity context, IDispatcherCb callback) {
        }

        public void onPause(Activity context) {
        }

        public void onStop(Activity context) {
        }

        public void onDestroy(Activity context) {
        }

        public void onRestart(Activity context) {
        }

        public void onNewIntent(Activity context, Intent intent) {
        }

        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        }

        public void uploadUserData(Activity context, JSONObject extraDataObj) {
        }

        /**
         * The game server's answer to a login; true when the plug-in accepts it.
         */
        public boolean onLoginRsp(String loginInfo) {
            // By default every login is accepted. A plug-in overrides this to check the server's
            // answer.
            return true;
        }
    }
}
