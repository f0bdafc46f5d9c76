package com.example.administrator.jiafaner;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.example.administrator.jiafaner.homepage.good.GoodActivity;
import com.example.administrator.jiafaner.main.MainApplication;
import com.example.administrator.jiafaner.mine.LoginActivity;
import com.example.administrator.jiafaner.utils.FinishActivityManager;
import com.example.administrator.jiafaner.utils.Utils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh stub server on the port the app's settings name, with the
 * permissions the home page asks for granted, and holds the steps the job tests share.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {
    protected static final String PASSWORD = "abc12345";
    protected StubServer server;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUpApp() {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void tearDownApp() {
        try {
            FinishActivityManager.getManager().exitApp();
            settle();
        } finally {
            server.stop();
            setClient(null);
        }
    }

    /**
     * Until the test ends (or a later answer for the path), each request whose path contains path
     * gets this reply (HTTP status and JSON body) instead of the server's. The counter counts them.
     */
    protected static AtomicInteger answer(String path, int status, String json) {
        MainApplication.getNetDataService();
        AtomicInteger count = new AtomicInteger();
        OkHttpClient.Builder builder = okHttpClient().newBuilder();
        builder.interceptors().add(0, chain -> {
            if (!chain.request().url().encodedPath().contains(path)) {
                return chain.proceed(chain.request());
            }
            count.incrementAndGet();
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(status)
                    .message("stub").body(ResponseBody.create(MediaType.parse("application/json"), json)).build();
        });
        setClient(builder.build());
        return count;
    }

    /** Makes MainApplication build its services again, on this client (a new default one when null). */
    private static void setClient(OkHttpClient client) {
        try {
            for (String name : new String[]{"mOkHttpClient", "mNetDataService", "mNetDataSuggestService"}) {
                Field field = MainApplication.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, name.equals("mOkHttpClient") ? client : null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until no request is in flight and the main looper has run everything due. */
    protected void settle() {
        long end = System.currentTimeMillis() + 15000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (busyCalls() == 0) {
                quiet++;
            } else {
                quiet = 0;
            }
            sleep(30);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets real time pass (timers run on their own threads) and the main looper's clock with it, then settles. */
    protected void waitFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            sleep(20);
        }
        settle();
    }

    private static int busyCalls() {
        OkHttpClient client = okHttpClient();
        return client == null ? 0 : client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount();
    }

    /** The client MainApplication sends the app's requests with. */
    protected static OkHttpClient okHttpClient() {
        try {
            Field field = MainApplication.class.getDeclaredField("mOkHttpClient");
            field.setAccessible(true);
            return (OkHttpClient) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** True when a shown TextView under root holds exactly this text (or contains it, when partial). */
    protected static boolean showsText(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static boolean showsText(Activity activity, String text) {
        return showsText(activity.getWindow().getDecorView(), text);
    }

    /** The text of the overlay tip that BaseActivity.showTipDialog shows last, or null. */
    protected static String tipText() {
        TextView tip = null;
        for (View view : windowViews()) {
            TextView word = view.findViewById(R.id.tvTipWord);
            if (word != null) {
                tip = word;
            }
        }
        return tip == null ? null : tip.getText().toString();
    }

    /** A shown view with this id in the newest window that has one (dialogs included), or null. */
    protected static View windowView(int id) {
        List<View> roots = windowViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = roots.get(i).findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<View> windowViews() {
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            Field views = global.getClass().getDeclaredField("mViews");
            views.setAccessible(true);
            return new ArrayList<>((List<View>) views.get(global));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the activity (intent may be null) and keeps it for closeFinished. */
    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Destroys the started screens that finished, as the system would. */
    protected void closeFinished() {
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> controller : opened) {
            if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        settle();
    }

    /**
     * Closes the finished login screen just after a tick of its running countdown: a tick queued
     * behind onDestroy would find the views unbound (the main looper here runs only when idled).
     */
    protected void closeAfterTick(LoginActivity login) {
        TextView count = login.findViewById(R.id.tvCountDownNum);
        shadowOf(Looper.getMainLooper()).idle();
        String seen = count.getText().toString();
        long end = System.currentTimeMillis() + 3000;
        while (count.getText().toString().equals(seen) && System.currentTimeMillis() < end) {
            SystemClock.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        closeFinished();
    }

    /** Registers a new user through LoginActivity: phone, SMS code and password, then the nickname. */
    protected void register(String phone, String name) {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.etPhone, phone);
        click(login, R.id.btnNext);
        click(login, R.id.tvCountDownNum);
        type(login, R.id.etCheckCode, server.smsCode(phone));
        type(login, R.id.etPassWord, PASSWORD);
        click(login, R.id.btnNext);
        type(login, R.id.etNickName, name);
        click(login, R.id.btnNext);
        assertTrue(login.isFinishing());
        closeAfterTick(login);
        assertTrue(Utils.isLogin());
    }

    /** Opens the good as a good card does, on the tab index. */
    protected GoodActivity openGood(String pid, int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodActivity.class)
                .putExtra("pid", pid).putExtra("index", index);
        GoodActivity good = start(GoodActivity.class, intent);
        waitFor(100);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return good;
    }

    /** Taps the main screen's tab and lets its page load. */
    protected void showTab(MainActivity main, int index) {
        click(tab(main, index));
    }

    /** The main screen's tab at index i, as the user sees it. */
    protected static View tab(MainActivity main, int i) {
        return ((TabLayout) main.findViewById(R.id.tabLayoutInMain)).getTabAt(i).getCustomView();
    }

    /** A tap; then the replies and what the looper has due (ButterKnife takes taps again only after that). */
    protected void click(View view) {
        view.performClick();
        settle();
    }

    protected void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Taps the shown text as a user does: the nearest view holding it that takes clicks. */
    protected void click(View root, String text) {
        click(clickable(root, text));
    }

    protected static View clickable(View root, String text) {
        View view = find(root, text);
        assertTrue("no " + text, view != null);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The shown TextView under root with exactly this text, or null. */
    protected static View find(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The item view at position, laid out first when the list has not bound it yet. */
    protected static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            list.scrollToPosition(position);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            holder = list.findViewHolderForAdapterPosition(position);
        }
        assertTrue("no row " + position, holder != null);
        return holder.itemView;
    }

    protected static Fragment page(FragmentActivity activity, Class<?> cls) {
        return page(activity.getSupportFragmentManager(), cls);
    }

    protected static Fragment page(FragmentManager manager, Class<?> cls) {
        for (Fragment fragment : manager.getFragments()) {
            if (cls.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** The next activity the app started. */
    protected static Intent next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("nothing started", intent != null);
        return intent;
    }

    /** The next activity the app started, which has to be this one. */
    protected static Intent next(Class<?> activity) {
        Intent intent = next();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Hands the finished activity's result back to the one that started it. */
    protected void deliver(Activity caller, Intent started, Activity done) {
        shadowOf(caller).receiveResult(started, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        settle();
    }

    /** A small picture in the device's Pictures folder, where the picker looks. */
    protected static File picture(String name) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Broadcasts what the push service sends for this action, with extras as key/value pairs. */
    protected void push(String action, String... extras) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(action);
        intent.addCategory(app.getPackageName());
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        app.sendBroadcast(intent);
        settle();
    }

    /** Taps the first picture in the picker the activity just opened and hands the result back. */
    protected static void pickPicture(Activity activity) {
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        BoxingActivity picker = Robolectric.buildActivity(BoxingActivity.class, pick).setup().get();
        ((GridView) picker.getWindow().getDecorView().findViewWithTag("boxing_grid")).performItemClick(null, 0, 0);
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** A form POST straight to the server as the session in the prefs (another device, or prior data); the reply. */
    protected static JsonObject post(String path, String... fields) {
        FormBody.Builder form = new FormBody.Builder()
                .add("uid", Utils.getString("uid", "")).add("mcode", Utils.getString("mcode", ""));
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        Request request = new Request.Builder().url("http://127.0.0.1:" + StubServer.DEFAULT_PORT + "/" + path)
                .post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Turns the device's network on (wifi) or off. */
    protected static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (online) {
            shadowOf(manager).setActiveNetworkInfo(
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        } else {
            shadowOf(manager).setActiveNetworkInfo(null);
        }
    }
}
