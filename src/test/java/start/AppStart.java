/*
 * Starts the app under Robolectric as a launcher would and reports where it ends up. start picks
 * the Activity class, starts PortalServer and stores its address as the base URL. run then builds
 * that Activity and each one started after it, stepping real time and the main looper in 100 ms
 * slices. The last Activity built counts as the foreground one: printTexts walks its view tree and
 * screenshot draws its decor view. The native graphics mode and the fixed 360×720 dp screen let
 * that drawing produce real pixels.
 */
package start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import server.portal.PortalServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: boots the manifest's application under Robolectric, starts the launcher Activity
 * (or the one named by -Dstart.activity), follows the Activities it starts for a few seconds of the
 * main looper, then prints the foreground Activity and the texts on screen and writes a PNG of the
 * screen to target/. The portal server replacement runs in the same JVM, and the portal client's
 * base-URL setting points at it. Run: mvn -q test -Dtest=AppStart [-Dstart.activity=fully.qualified.Activity]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class AppStart {

    /**
     * Used when the start.activity property is missing or empty.
     */
    static final String LAUNCHER = "com.tortano.ui.view.splash.SplashActivity";

    @Test
    public void start() throws Exception {
        String name = System.getProperty("start.activity", "");
        // Loading the class first makes a wrong name fail here, before the server starts.
        Class<?> cls = Class.forName(name.isEmpty() ? LAUNCHER : name);
        PortalServer portal = new PortalServer(com.tortano.other.AppConfig.getMd5Salt());
        com.orhanobut.hawk.Hawk.put(com.tortano.http.HttpConstant.KEY, portal.start());
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), cls.getName());
        // start.seconds defaults to 5.
        Activity top = run(intent, Integer.getInteger("start.seconds", 5));
        System.out.println("Foreground activity: " + top.getClass().getName());
        System.out.println("Texts on screen:");
        printTexts(top.getWindow().getDecorView());
        File png = new File("target", "start-" + top.getClass().getSimpleName() + ".png");
        screenshot(top, png);
        System.out.println("Screenshot: " + png.getAbsolutePath());
        portal.stop();
    }

    /** Starts the Activity of the intent and each Activity it starts in turn, idling the looper. */
    static Activity run(Intent intent, int seconds) throws Exception {
        Activity top = null;
        // Each pass is 100 ms, so seconds * 10 passes cover the given time; 5 seconds gives 50
        // passes.
        for (int second = 0; second < seconds * 10; second++) {
            // Only an intent with a component is built; an intent with none, or no intent at all,
            // leaves top unchanged.
            if (intent != null && intent.getComponent() != null) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(c, intent).setup();
                top = controller.get();
                System.out.println("Started: " + c.getName());
            }
            Thread.sleep(100); // the app's requests run on their own threads in real time
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // One started intent is taken per pass, so a chain of Activities advances by one every
            // 100 ms and any extra ones wait for later passes.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return top;
    }

    static void printTexts(View v) {
        // isShown skips hidden views and views under a hidden parent; buttons and edit fields are
        // TextViews too, so their text is printed.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
        }
    }

    static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A view that was never laid out has a width or height of 0, which createBitmap rejects,
        // so each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates target/ if it is missing so the stream can open.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
