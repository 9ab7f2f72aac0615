package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import server.StubServer;

/**
 * The README's start command: runs the app as its users see it, under Robolectric (its host here).
 * Robolectric creates the manifest's Application; this starts the manifest's launcher activity and
 * then only lets the app's clock run, starting each activity the app asks for, as the host would.
 * Every screen shown is saved as a PNG under target/screens/. The app is launched twice: the first
 * launch is a first run; the second is a later one. Not a test: surefire's patterns leave it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Relative to the working directory the command is started from.
     */
    private static final File SCREENS = new File("target/screens");
    /**
     * Numbers the PNGs in the order they were shown. The count runs on across both launches and
     * the tab taps.
     */
    private int shot;

    @Test
    public void run() throws Exception {
        // Started before the first launch, so the app's first requests find it. The finally block
        // stops it even when a launch throws.
        StubServer server = new StubServer(9012).start();
        SCREENS.mkdirs();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Activity home = null;
            // Both launches share one Robolectric application, so the second sees what the first
            // stored; that is what makes it a later run.
            for (int launch = 1; launch <= 2; launch++) {
                Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
                // The clock time for each launch comes from the start.seconds system property, 12
                // seconds by default.
                home = follow(intent, Long.getLong("start.seconds", 12));
            }
            // the user taps the home screen's other tabs
            for (String tab : new String[]{"tv_tab2Discover", "rl_tab3My"}) {
                home.findViewById(app.getResources().getIdentifier(tab, "id", app.getPackageName())).performClick();
                run(5);
                save(home);
            }
        } finally {
            server.stop();
        }
    }

    /** Starts the activity the intent names, then runs the app's clock, following what it starts. */
    private Activity follow(Intent intent, long seconds) throws Exception {
        shown = start(intent);
        run(seconds);
        save(shown.get());
        return shown.get();
    }

    private ActivityController<? extends Activity> shown;

    /** Lets the app's clock run for the given seconds, starting each activity it asks for. */
    private void run(long seconds) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each tick advances the looper by 100 ms and sleeps 20 ms of real time. For 12 seconds
        // that is 120 ticks and about 2.4 s of real sleep.
        for (int tick = 0; tick < seconds * 10; tick++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20); // lets the network and image threads answer
            // Takes one started activity per tick; any others stay queued for the following ticks.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                shown = start(next);
            }
        }
    }

    private ActivityController<? extends Activity> start(Intent intent) throws Exception {
        // Only intents that name their component explicitly can be followed.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs the activity through create, start, resume and becoming visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        // Runs the first 500 ms of posted work, gives background threads 300 ms of real time to
        // answer, then runs what they posted.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        // follow() saves again after the clock has run, so a first screen is kept both as it
        // appears and as it settles.
        save(controller.get());
        System.out.println("[start] shown: " + cls.getSimpleName());
        return controller;
    }

    private void save(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        // A fixed 480 × 800 picture, whatever screen Robolectric configures.
        int width = 480, height = 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // For example, "03-MainActivity.png".
        File file = new File(SCREENS, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] saved " + file);
    }
}
