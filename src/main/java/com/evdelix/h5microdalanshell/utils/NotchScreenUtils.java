/*
 * Reports whether an activity's window has a display cutout by reading the decor view's root
 * window insets, which are available from API 28. It returns false below that level, when the
 * insets or the cutout are null, or when the cutout lists no bounding rectangles.
 */
package com.evdelix.h5microdalanshell.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import java.util.List;

public class NotchScreenUtils {


	/**
	 * 是否为刘海屏手机
	 * @param activity
	 * @return true 是刘海屏手机
	 */
	public static boolean isNotchScreen(Activity activity){
		View decorView=activity.getWindow().getDecorView();
		boolean result=false;
		if(decorView!=null&&Build.VERSION.SDK_INT>=Build.VERSION_CODES.P){
			// getRootWindowInsets is null until the view is attached to a window, so a call made
			// before attachment answers false even on a notched screen.
			WindowInsets windowInsets=decorView.getRootWindowInsets();
			if(windowInsets!=null){
				DisplayCutout displayCutout=windowInsets.getDisplayCutout();
				if(displayCutout!=null){
					List<Rect> list=displayCutout.getBoundingRects();
					//存在一个或多个刘海区域
					if(list!=null&&list.size()!=0){
						Log.e("TAG", "不是刘海屏");
						result=true;
					}
				}
			}
		}
		return result;
	}

}
