package com.brareto.core.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public interface IActivityLifecycle {

    void onCreate(Activity vm, Bundle savedInstanceState);

    void onStart(Activity vm);

    void onResume(Activity vm);

    void onPause(Activity vm);

    void onStop(Activity vm);

    void onDestroy(Activity vm);

    void onRestart(Activity vm);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
