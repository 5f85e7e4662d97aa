/*
 * Hosts an H5 game inside an X5 web view and drives its start-up through a channel SDK. Channel
 * init leads to a request for the game URL, then a channel login, and then the URL is loaded with
 * the session added to it. The web view may not exist yet when login finishes, because X5 can
 * still be initialising. In that case mAutoLoad records the pending load, and initSuccess replays
 * it with the stored session_id and uid. A logout from the page or the channel goes through
 * reLogin, which hides the game and runs the login again.
 */
package com.evdelix.h5microdalanshell;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evdelix.h5microdalanshell.service.X5InitCallback;
import com.evdelix.h5microdalanshell.utils.DeviceUtil;
import com.evdelix.h5microdalanshell.utils.UiUtils;
import com.evdelix.h5microdalanshell.webview.H5GameWebview;
import com.evdelix.h5microdalanshell.webview.IWebOutInterface;
import com.evdelix.union.dl_base.adapter.ActionListenerAdapter;
import com.evdelix.union.dl_base.channelapi.ChannelInterface;
import com.evdelix.union.dl_base.interfaces.IDispatcherCb;
import com.evdelix.union.dl_common.common.RequestManager;
import com.evdelix.union.dl_common.network.interfaces.HttpCallback;
import com.evdelix.union.dl_common.utils.LogUtil;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class H5GameActivity extends Activity implements X5InitCallback {
    public static final int IS_NOT_INIT = 0;
    public static final int INIT_SUCCESS = 1;
    public static final int INIT_FAIL = 2;

    public static int isInit = IS_NOT_INIT;

    /**
     * Base game URL taken from the server's content.game_url; it is reset to empty whenever
     * fetching it fails.
     */
    private String mGameUrl = "";
    /**
     * Set when login finished before the web view existed, so initSuccess knows to start the game
     * itself.
     */
    private boolean mAutoLoad = false;

    private H5GameWebview mH5GameWebview;
    private RelativeLayout mRlRootView;
    private ImageView mImgBg;
    /**
     * Static handle to the running instance, set in onCreate and cleared in onDestroy.
     */
    public static H5GameActivity sActivity = null;
    /**
     * Kept from the last successful login so a deferred start in initSuccess can still build the
     * full URL.
     */
    private String session_id = "";
    private String uid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The channel SDK gets its create callback before any view or init work.
        ChannelInterface.onCreate(this);

        //保持常亮
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        sActivity = this;
        // initView must run first, because initVariable can end in startGameUrl or errorDialog,
        // which need the root view, the background image and possibly the web view.
        initView();
        initVariable();
        initListener();

        LogUtil.d("DeviceUtil.getDevice(this) = " + DeviceUtil.getDevice(this));
    }

    /**
     * The check only adds a fixed 80-pixel top margin to the root view, and only on devices that
     * report that system feature.
     */
    private void adaptNotchScreen() {
        boolean oppoNotch = getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        LogUtil.d("oppo刘海屏");

        if (oppoNotch) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRlRootView.getLayoutParams();
            layoutParams.setMargins(0, 80, 0, 0);
            mRlRootView.setLayoutParams(layoutParams);
        }
    }

    private void initView() {
        // Layout and ids are looked up by name at run time, so a renamed resource gives id 0
        // rather than a build error.
        setContentView(getResources().getIdentifier("mic_evdelix_activity_main", "layout", getPackageName()));
        mRlRootView = findViewById(getResources().getIdentifier("mir_rl_root_view", "id", getPackageName()));
        mImgBg = findViewById(getResources().getIdentifier("mir_img_bg", "id", getPackageName()));

        // Loads splash index 0 from assets as the background shown until the game page finishes;
        // if it fails, the background is just left unset.
        try (InputStream splash = getAssets().open(String.format("evdelix_chameleon/chameleon_splashscreen_%d.png",0))) {
            mImgBg.setImageDrawable(Drawable.createFromStream(splash, null));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // When X5 is already ready the web view is built now; otherwise initSuccess builds it
        // later.
        if (MirApplication.x5Inited) {
            initWebView();
        }

        adaptNotchScreen();
    }


    private void preinitX5WebCore() {
        if (!QbSdk.isTbsCoreInited()) {
            QbSdk.preInit(getApplicationContext(), new QbSdk.PreInitCallback() {
                @Override
                public void onCoreInitFinished() {

                }

                /**
                 *
                 * @param b true：x5内核加载成功，使用x5内核，false：x5内核加载失败，使用系统内核。
                 */
                @Override
                public void onViewInitFinished(boolean b) {

                }
            });
        }
    }

    /**
     * Reached from initView or initSuccess, and each adds a new web view to the root layout, so it
     * must run only once per activity.
     */
    public void initWebView() {
        mH5GameWebview = new H5GameWebview(this);
        mRlRootView.addView(mH5GameWebview);
        // The page's logout hook is routed to reLogin, the same path the channel's logout takes.
        mH5GameWebview.setWebOutInterface
                (new IWebOutInterface() {
                    @Override
                    public void innerlogout() {
                        reLogin();
                    }
                });
        mH5GameWebview.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                super.onProgressChanged(webView, progress);
                LogUtil.d("game url load progress " + progress);
            }
        });

        // Every finished page, including the about:blank that reLogin loads, ends in hideProgress.
        mH5GameWebview.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                LogUtil.d("game url load progress onPageFinished");

                hideProgress();
            }
        });

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    private void hideProgress() {
        // The splash is hidden only while the game view is visible. After reLogin the view is
        // GONE, so the about:blank finish leaves the splash up.
        if (mH5GameWebview.getVisibility() == View.VISIBLE) {
            mImgBg.setVisibility(View.GONE);
        }

        UiUtils.hideProgressDialog();
    }

    /**
     * Can be called from the page or the channel on any thread, so all view work is posted to the
     * UI thread. Before X5 is ready there is no web view yet, and only the login runs.
     */
    private void reLogin() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("H5GameActivity reLogin");

                if (mH5GameWebview != null) {
                    // Loading about:blank stops the running game before it is hidden.
                    mH5GameWebview.loadUrl("about:blank");
                    mH5GameWebview.setVisibility(View.GONE);
                }
                mImgBg.setVisibility(View.VISIBLE);
                login();
            }
        });
    }

    private void initVariable() {
        ChannelInterface.init(this, true, new IDispatcherCb() {
            @Override
            public void onFinished(int code, JSONObject jsonObject) {
                LogUtil.d("init, " + code);
                // Only code 0 goes on to fetch the URL; any other code shows the exit-only dialog
                // with no toast.
                if (code == 0) {
                    requestGameUrl();
                    LogUtil.d("初始化成功");
                } else {
                    handlerGameUrlFail("", false);
                    LogUtil.d("初始化失败");
                }
            }
        });
    }

    /**
     * Login results arrive in a channel callback. That is why the start is posted to the UI thread
     * and the session is stored in fields.
     */
    private void login() {
        LogUtil.d("H5GameActivity login");

        ChannelInterface.login(this, new IDispatcherCb() {
            @Override
            public void onFinished(int code, JSONObject jsonObject) {
                if (code == 0) {
                    LogUtil.d("登录成功");

                    //登录成功后调用接口
                    session_id = jsonObject.optString("session_id");
                    uid = jsonObject.optString("uid");

                    // startGameUrl touches views, so it is posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startGameUrl(session_id, uid);
                        }
                    });
                } else {
                    LogUtil.d("登录失败");
                }
            }
        }, new ActionListenerAdapter() {
            @Override
            public void onAccountLogout() {
                reLogin();
            }
        });
    }

    /**
     * The three channel ids are sent as request parameters; only a reply with ret == 1 and a
     * content object leads on to login.
     */
    private void requestGameUrl() {
        Map<String,Object> params = new HashMap<>();
        params.put("game_id",ChannelInterface.getGameId());
        params.put("channel_id",ChannelInterface.getChannelID());
        params.put("game_channel_id", ChannelInterface.getGameChannelId());
        RequestManager.requestNormal("https://game-api.example/v1/getGameUrl", params, new HttpCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        if (null != jsonObject) {
                            int ret = jsonObject.optInt("ret");
                            String msg = jsonObject.optString("msg");
                            // A reply such as {"ret":1,"content":{"game_url":…}} stores the URL
                            // and logs in. ret 1 without content, any other ret, or a null body
                            // all end in handlerGameUrlFail.
                            if (ret == 1) {
                                JSONObject content = jsonObject.optJSONObject("content");
                                if (content != null) {
                                    mGameUrl = content.optString("game_url");
                                    login();
                                } else {
                                    handlerGameUrlFail("数据异常");
                                }
                            } else {
                                handlerGameUrlFail(msg);
                            }
                        } else {
                            handlerGameUrlFail("数据异常");
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        handlerGameUrlFail(msg);
                    }
                });

    }

    private void handlerGameUrlFail(String msg) {
        handlerGameUrlFail(msg, false);
    }

    /**
     * Any failure here ends the session. The dialog can't be cancelled, and its only button exits
     * the app.
     */
    private void handlerGameUrlFail(String msg,boolean toast) {
        LogUtil.e("msg = " + msg);
        if (toast) {
            Toast.makeText(this, "获取游戏地址失败 " + msg, Toast.LENGTH_SHORT).show();
        }
        // Clearing the URL means a later start can't load a stale address.
        mGameUrl = "";
        errorDialog();
    }

    private void errorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("初始化失败");
        //设置对话框是否可以取消
        builder.setCancelable(false);
        builder.setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                exitApp();
            }
        }).create().show();
    }

    /**
     * Needs mGameUrl to have been set by requestGameUrl. The progress dialog shown here is
     * dismissed by hideProgress when the page finishes.
     */
    private void startGameUrl(String session_id, String uid) {
        if (mH5GameWebview != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mH5GameWebview.setLayoutParams(params);
            UiUtils.showProgressDialog(this);
            mH5GameWebview.setVisibility(View.VISIBLE);
            mH5GameWebview.loadUrl(transferGameUrl(mGameUrl, session_id, uid));
            mAutoLoad = false;
        } else {
            // There is no web view yet, so only the flag is set, and initSuccess calls back here
            // once X5 is ready.
            mAutoLoad = true;
        }
    }

    /**
     * Adds the channel and session parameters to the base URL. A URL with no "?" gets "?game_id=…"
     * and one holding "?a=1" gets "&game_id=…". Name, version, session_id and uid are URI-encoded,
     * while the three ids are added as they are.
     */
    private String transferGameUrl(String gameUrl, String session_id, String uid) {
        String fullGameUrl = "";
        String separator = "&";
        if (!gameUrl.contains("?")) {
            separator = "?";
        }

        fullGameUrl = gameUrl + separator +
                "game_id=" + ChannelInterface.getGameId() +
                "&" + "channel_id=" + ChannelInterface.getChannelID() +
                "&" + "game_name=" + Uri.encode(ChannelInterface.getGameName()) +
                "&" + "game_ver=" + Uri.encode(ChannelInterface.getGameVersion()) +
                "&" + "game_channel_id=" + ChannelInterface.getGameChannelId() +
                "&" + "session_id=" + Uri.encode(session_id) +
                "&" + "uid=" + Uri.encode(uid);
        // Only the base URL is logged, not the one holding the session.
        LogUtil.d("game_url:" + gameUrl);
        return fullGameUrl;
    }

    private void initListener() {

    }

    @Override
    protected void onRestart() {
        LogUtil.d( "onRestart");
        super.onRestart();
        ChannelInterface.onRestart(this);
    }

    @Override
    protected void onStart() {
        LogUtil.d( "onStart");
        super.onStart();
        ChannelInterface.onStart(this);
    }

    @Override
    protected void onResume() {
        // System bars can come back while the app is away, so they are hidden again on every
        // resume.
        hideBottomUIMenu();

        LogUtil.d("onResume");
        super.onResume();
        ChannelInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        LogUtil.d( "onPause");
        super.onPause();
        ChannelInterface.onPause(this);
    }

    @Override
    protected void onStop() {
        LogUtil.d( "onStop");
        super.onStop();
        ChannelInterface.onStop(this);
    }

    @Override
    protected void onDestroy() {
        LogUtil.d("onDestroy");
        super.onDestroy();
        sActivity = null;

        ChannelInterface.onDestroy(this);

        if (mH5GameWebview != null) {
            mH5GameWebview.destroy();
        }

        // Destroying the activity also ends the whole process, after the channel and the web view
        // have been released.
        System.exit(0);
    }

    /**
     * API 12–18 gets hide-navigation and fullscreen. API 19 and up also gets immersive-sticky, so
     * the bars hide again after a swipe. Below 12 nothing changes.
     */
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtil.d( "onNewIntent");
        super.onNewIntent(intent);
        ChannelInterface.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d( "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        ChannelInterface.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back asks the channel to handle exit; codes other than 25 and 26 do nothing.
        ChannelInterface.exit(this, new IDispatcherCb() {
            @Override
            public void onFinished(int code, JSONObject jsonObject) {
                switch (code) {
                    case 25:
                        LogUtil.d("channel has exit ui");
                        // If content is missing, optInt returns 33 and the game keeps running. Any
                        // other value, for example 1, exits.
                        int result = jsonObject.optInt("content", 33);
                        if (result != 33) {
                            exitApp(); //渠道关闭游戏
                        }
                        break;
                    case 26:
                        LogUtil.d("channel has not exit ui");
                        //当渠道不够关闭界面时候用户自己显示关闭界面
                        showExitDialog();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * finish is followed by System.exit, so the process ends right away.
     */
    private void exitApp() {
        finish();
        System.exit(0);
    }

    /**
     * Own confirm dialog, used when the channel reports it has no exit UI; only the negative
     * button exits.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton("继续游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                exitApp();
            }
        }).setMessage("确定要退出游戏吗?").create().show();
    }

    @Override
    public void initSuccess() {
        // The null check makes repeat calls do nothing once the web view exists.
        if (mH5GameWebview == null) {
            initWebView();
            IX5WebViewExtension x5WebViewExtension = mH5GameWebview.getX5WebViewExtension();
            LogUtil.e("x5初始化 x5WebViewExtension 是否x5内核" + (x5WebViewExtension != null));
            // Replays a start that login deferred while there was no web view.
            if (mAutoLoad) {
                startGameUrl(session_id, uid);
            }
        }
    }
}
