package it.miteto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric from a plain main(): the launcher activity the manifest names,
 * then each activity the app starts; prints every screen and saves the last one to
 * target/start.png. Not named *Test, so surefire does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Main {
    /**
     * Running this class through JUnit lets the Robolectric runner build the app environment.
     * Failure traces go to stderr, and the exit code is 0 only if start() passed.
     */
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(Main.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // No Play Store here: its review service can't be bound, as on a device without the store.
        shadowOf(app).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE");

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        // At most 10 screens, so activities that keep starting one another cannot loop forever.
        // The loop stops as soon as nothing new is started.
        for (int i = 0; intent != null && i < 10; i++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("screen: " + type.getName());
            // Ten seconds of main-looper time lets a splash progress finish and start the next
            // screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

            // First start: the consent panel waits for the user, who accepts.
            View ok = screen.findViewById(R.id.okButton);
            // isShown needs the view and all its ancestors visible, so a consent button that is
            // present but hidden is skipped.
            if (ok != null && ok.isShown()) {
                System.out.println("  consent panel shown: OK pressed");
                ok.performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            intent = shadowOf(app).getNextStartedActivity();
        }
        if (screen != null) {
            File shot = screenshot(screen, new File("target/start.png"));
            System.out.println("last screen: " + screen.getClass().getName() + ", screenshot " + shot);
        }
    }

    private static File screenshot(Activity activity, File out) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor is measured and laid out at exactly 480×800 before drawing, the same size as
        // the bitmap, so the drawing fills it.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates target/ when it is missing. The result is ignored, since an existing folder also
        // returns false.
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return out;
    }
}
