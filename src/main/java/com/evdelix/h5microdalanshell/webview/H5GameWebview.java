package com.evdelix.h5microdalanshell.webview;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

/**
 * The game's X5 web view. The page reaches the shell through the JavaScript object "evdelix":
 * evdelix.logout() logs the player out.
 */
public class H5GameWebview extends WebView {

    private IWebOutInterface mWebOutInterface;

    public H5GameWebview(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        // Exposes this object's @JavascriptInterface methods to the page as window.evdelix.
        addJavascriptInterface(this, "evdelix");
    }

    public void setWebOutInterface(IWebOutInterface webOutInterface) {
        mWebOutInterface = webOutInterface;
    }

    @JavascriptInterface
    public void logout() {
        // setWebOutInterface must be called before the page can call logout.
        mWebOutInterface.innerlogout();
    }
}
