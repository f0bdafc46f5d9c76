/*
 * Boots the app through its real launch path in a single test, and show() records each stage
 * twice: as the ordered texts of the shown TextViews on stdout, and as a PNG rendered from the
 * decor view. Each step waits in real time so that the splash timer and page loads can finish. The
 * main screen is built from the intent the guide's last page started, not started directly.
 */
package com.example.administrator.jiafaner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.jiafaner.welcome.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host does: the Application from the manifest, then the launcher activity,
 * the splash, the guide on a first launch and the main screen with its tabs. Prints what each
 * screen shows and writes a PNG of each into the folder named by -Dshots (default target/screens).
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {
    /**
     * The -Dshots system property picks the output folder; it is resolved against the working
     * directory when relative.
     */
    private final File folder = new File(System.getProperty("shots", "target/screens"));

    @Test
    public void start() throws IOException {
        folder.mkdirs();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        show("1-splash", welcome);
        // Long enough for the splash timer to fire and show the guide pager.
        waitFor(3500);
        ViewPager guide = welcome.findViewById(R.id.mViewPager);
        show("2-guide", welcome);
        guide.setCurrentItem(3);
        settle();
        show("3-guide-last", welcome);
        // This assumes the fragment list holds the guide pages in pager order, so index 3 is the
        // last page, whose image starts the main screen.
        welcome.getSupportFragmentManager().getFragments().get(3).getView().findViewById(R.id.ivWelcome).performClick();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor(500);
        show("4-home", main);
        String[] tabs = {"5-assortments", "6-pictorial"};
        for (int i = 0; i < tabs.length; i++) {
            ((ViewPager) main.findViewById(R.id.viewPagerInMain)).setCurrentItem(i + 1);
            waitFor(300);
            show(tabs[i], main);
        }
        System.out.println("Screenshots in " + folder.getAbsolutePath());
    }

    private void show(String name, Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        // A LinkedHashSet keeps texts in the order first met and prints a repeated text only once.
        Set<String> texts = new LinkedHashSet<>();
        collect(root, texts);
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + "): " + texts);
        // The bitmap takes the decor view's laid-out size. NATIVE graphics mode is what makes draw
        // produce real pixels here.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(folder, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, Set<String> texts) {
        // A view that is not shown hides its whole subtree, so hidden pages and panes add no text.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
