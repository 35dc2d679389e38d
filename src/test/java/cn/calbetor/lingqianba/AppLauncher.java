/*
 * Walks through the app's screens starting from its launch intent. Each round lets time pass,
 * reports the current screen through show, and builds whichever activity was started next,
 * stopping when none was. show prints the visible texts gathered by collect and saves a PNG of the
 * decor view; NATIVE graphics mode is what makes that drawing produce real pixels.
 */
package cn.calbetor.lingqianba;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: the start command of the README (mvn -q test -Dtest=AppLauncher). It does the host's part
 * only: starts the server stand-in (AppTestCase), launches the package's launcher activity as the system
 * would, and follows the activities the app itself starts, printing each screen's texts and writing its
 * picture to target/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTestCase {

    @Test
    public void launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class is loaded by the name in the launch intent's component, so no activity class
        // is hard-coded here.
        Activity activity = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        while (true) {
            // 让启动页动画等放完，网络回调落地
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            // A real-time sleep gives OkHttp's threads time to post their callbacks, which the
            // second idle then runs.
            Thread.sleep(500);
            ShadowLooper.idleMainLooper();
            show(activity);
            // Takes the next intent started anywhere in the application. A null means the current
            // screen started nothing, which ends the walk.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                break;
            }
            activity = Robolectric.buildActivity(Activity.class.getClassLoader()
                    .loadClass(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        System.out.println("Showing now: " + activity.getClass().getName());
    }

    private static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : "")
                + ": " + texts);
        // Screens that are not laid out yet have zero size, which Bitmap.createBitmap rejects, so
        // those are only listed.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // There is one file per activity class, so revisiting a screen overwrites its earlier
            // picture.
            File file = new File("target", "screen-" + activity.getClass().getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   picture: " + file.getPath());
        }
    }

    private static void collect(View view, List<String> texts) {
        // Views that are invisible or gone are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // Empty fields report their hint instead, so input boxes still show what they ask for.
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
