/*
 * Drives the app by hand under Robolectric, because Robolectric only records the services and
 * activities the app starts. It first starts a local SdkServerStandIn and publishes its address in
 * the "union.server" system property. It then repeatedly drains the queued service intents and
 * builds each recorded activity itself. Each screen it reaches goes through show, which numbers it
 * with mShown. The walk passes through LoginSucActivity and AutoActivity and ends at any other
 * screen or after 200 polls.
 */
package com.evdelix.h5microdalanshell;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brareto.core.TestSupport;
import com.brareto.tianxie_ui.activity.AutoActivity;
import com.brareto.tianxie_ui.activity.LoginSucActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.SdkServerStandIn;

/**
 * The start: the app on Robolectric against the server stand-in. Robolectric is the host here, so
 * this class does the host's part: it starts the services the app asks for and opens the screens
 * it starts. Each screen it reaches is shown as its visible texts on the console and a PNG under
 * target/start/; it stops at the first screen that waits for the player.
 * Run: mvn -B -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    /**
     * Screens drawn so far; used as the file-name prefix so the PNGs sort in the order reached, as
     * in 1-H5GameActivity.png, then 2-...
     */
    private int mShown;

    @Test
    public void start() throws Exception {
        SdkServerStandIn server = new SdkServerStandIn();
        // Set before the first service or activity is built, so anything reading this property
        // during start-up already gets the local address.
        System.setProperty("union.server", server.url());
        System.out.println("[start] server stand-in at " + server.url());
        // Starts services queued while the application was created, before the game activity's
        // setup runs.
        startServices();
        Activity game = Robolectric.buildActivity(H5GameActivity.class).setup().get();
        // Polls up to 100 times for MirApplication.x5Inited, draining services on every pass so
        // those started meanwhile do not stay queued. If the flag never turns true, the loop ends
        // and the run goes on anyway.
        for (int i = 0; i < 100 && !MirApplication.x5Inited; i++) {
            TestSupport.waitFor(50);
            startServices();
        }
        show(game);
        // Bounded at 200 rounds; a round with nothing started waits 50 ms, so an app that starts
        // nothing ends the loop after 200 such waits.
        for (int i = 0; i < 200; i++) {
            startServices();
            // Each recorded intent is handed out once, so each started screen is built once.
            Intent intent = shadowOf(game).getNextStartedActivity();
            if (intent == null) {
                TestSupport.waitFor(50);
            } else if (intent.getComponent() == null) {
                System.out.println("[start] the app asks: " + intent.getAction());
            } else {
                // Built with the starting intent, so the screen's getIntent() sees its extras.
                // setup() takes the activity through create, start, resume and visible.
                Activity screen = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                TestSupport.waitFor(500);
                show(screen);
                // Only these two screen classes let the walk continue to whatever they start next.
                if (!(screen instanceof LoginSucActivity || screen instanceof AutoActivity)) {
                    System.out.println("[start] " + screen.getClass().getSimpleName() + " waits for the player");
                    break;
                }
            }
        }
        // Reached after the loop ends by break or by running out of rounds. An exception thrown
        // earlier leaves the server running.
        server.stop();
    }

    /**
     * Loops until the queue is empty, so a service queued by another service's onCreate or
     * onStartCommand is started in the same call. Each service gets create, then startCommand with
     * flags 0 and startId 1. An unknown class name fails the test as an IllegalStateException.
     */
    private void startServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent)
                        .create().startCommand(0, 1);
                System.out.println("[start] service " + intent.getComponent().getShortClassName());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private void show(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Measures and lays out the decor view at the display's pixel size, with EXACTLY specs, so
        // drawing has sizes even if nothing laid it out. With w360dp-h640dp at density 1 this is
        // 360 by 640.
        decor.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        // Under GraphicsMode NATIVE, Robolectric renders real pixels into the bitmap.
        decor.draw(new Canvas(bitmap));
        // Pre-increment, so the first file is numbered 1.
        File file = new File("target/start/" + (++mShown) + "-" + activity.getClass().getSimpleName() + ".png");
        // An existing folder is fine here; the result of mkdirs is not checked.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(decor, texts);
        System.out.println("[start] screen " + activity.getClass().getSimpleName() + " -> " + file + "\n" + texts);
    }

    /**
     * Walks depth-first in child order. A view that is INVISIBLE or GONE drops its whole subtree,
     * even children marked visible.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // An empty EditText prints its hint in brackets, such as "(phone)". A field with no
            // hint prints "(null)", and an empty plain TextView prints a blank indented line.
            String text = textView.getText().length() == 0 && textView instanceof EditText
                    ? "(" + textView.getHint() + ")" : textView.getText().toString();
            // Line breaks become " / ", so "a\nb" prints as "a / b" and each view stays on one
            // console line.
            texts.append("    ").append(text.replace("\n", " / ")).append('\n');
        }
        // Checked separately from the TextView case, so a view that is both gets its own text
        // printed and its children walked.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
