/*
 * Reads SDK settings from two places: element text from an XML file in the app's assets, and
 * boolean meta-data from the app's manifest. Each getXmlTagWithKey call opens and parses the file
 * again from the start, with no caching.
 */
package com.brareto.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

public class XmlTools {

    /**
     * SDK 配置文件, in assets
     */
    private static final String CONFIG_FILE = "brareto_sdk_config.xml";

    /**
     * The text of the first element named key in the config file, or null when there is none.
     */
    public static String getXmlTagWithKey(Context context, String key) {
        // try-with-resources closes the asset stream on every exit, including the early return
        // from inside the loop.
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && key.equals(parser.getName())) {
                    // nextText reads the element's text and trim strips surrounding whitespace; an
                    // element with child tags makes nextText throw, which ends in the catch and a
                    // null result.
                    return parser.nextText().trim();
                }
            }
        } catch (Exception e) {
            // A missing file or malformed XML is logged and returns null, the same as an absent
            // key.
            LogUtil.e("getXmlTagWithKey " + key + " : " + e);
        }
        return null;
    }

    public static boolean getBooleanMetaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // No meta-data block gives false, and Bundle.getBoolean also gives false for a missing
            // key.
            return metaData != null && metaData.getBoolean(key);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
