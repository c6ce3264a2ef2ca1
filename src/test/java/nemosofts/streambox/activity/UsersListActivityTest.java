/*
 * Drives UsersListActivity through saved preferences, a local HTTP server and simulated key
 * presses. Each test seeds users, launches with touch mode on or off, and waits in finishTasks for
 * background loads before checking rows, focus, the empty view or the started Intent.
 */
package nemosofts.streambox.activity;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.os.*;
import android.view.*;
import android.webkit.WebView;
import android.widget.TextView;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.concurrent.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;

@RunWith(RobolectricTestRunner.class)
public class UsersListActivityTest {
    /**
     * The application context reads the same "users" preferences as the activity, so users saved
     * here before launch show up in the list.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private UsersListActivity activity;

    @Test
    public void listsSavedUsersByName() throws Exception {
        // Bob is saved first so that the row order proves the list is sorted by name, not by
        // insertion order.
        saveUser("Bob", "b");
        saveUser("Amy", "a");
        launch(true);
        assertEquals("Amy", ((TextView) activity.listView.getChildAt(0)).getText().toString());
        assertEquals("Bob", ((TextView) activity.listView.getChildAt(1)).getText().toString());
        assertEquals(View.GONE, activity.emptyView.getVisibility());
        // In touch mode the list is not given focus.
        assertFalse(activity.listView.hasFocus());
    }

    @Test
    public void showsEmptyViewWithoutUsers() throws Exception {
        launch(true);
        // With no users no adapter is attached at all, and only the empty text is shown.
        assertNull(activity.listView.getAdapter());
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
    }

    /**
     * The television qualifier makes DeviceUtils report a TV, so the list takes focus even in
     * touch mode.
     */
    @Test
    @Config(qualifiers = "television")
    public void listTakesFocusOnTv() throws Exception {
        saveUser("Amy", "a");
        launch(true);
        assertTrue(activity.listView.hasFocus());
    }

    @Test
    public void pickingUserWithDpadOpensQrScreen() throws Exception {
        serve("{\"result\":true,\"data\":{\"qr\":\"qr.png\",\"link\":\"http://go\",\"bg\":\"bg.jpg\"}}");
        launch(false); // as on a TV, the D-pad picks the focused row
        // A DOWN then UP centre press clicks the focused first row and starts that user's network
        // load.
        activity.dispatchKeyEvent(new KeyEvent(ACTION_DOWN, KEYCODE_DPAD_CENTER));
        activity.dispatchKeyEvent(new KeyEvent(ACTION_UP, KEYCODE_DPAD_CENTER));
        // Lets the load finish and its result post the Intent for the QR screen.
        finishTasks();
        Intent started = shadowOf(activity).getNextStartedActivity(); // its extras reach the page
        QRCodeActivity qr = Robolectric.buildActivity(QRCodeActivity.class, started).setup().get();
        // The WebView set by setContentView is the first child of the content root.
        WebView web = (WebView) ((ViewGroup) qr.findViewById(android.R.id.content)).getChildAt(0);
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("qr.png") && page.contains("http://go") && page.contains("bg.jpg"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://go"));
        assertEquals("http://go", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void resultFalseOpensNothing() throws Exception {
        serve("{\"result\":false}");
        launch(true);
        // In touch mode the row has no focus, so it is clicked directly.
        activity.listView.getChildAt(0).performClick();
        finishTasks();
        // A false result must start no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private void saveUser(String name, String url) {
        context.getSharedPreferences("users", Context.MODE_PRIVATE).edit().putString(name, url).commit();
    }

    private void serve(String body) throws Exception {
        // Port 0 lets the system pick a free port, and the saved URL reads that port back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // body.length() matches the byte count only for ASCII bodies, as in these tests.
            exchange.sendResponseHeaders(200, body.length());
            exchange.getResponseBody().write(body.getBytes());
            exchange.close();
        });
        server.start();
        // Saved as the only user, pointing at the root context, so the first row's load reaches
        // this server.
        saveUser("Amy", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    private void launch(boolean touchMode) throws Exception {
        // Touch mode has to be set before the activity is built, and false gives the focus
        // behaviour of a D-pad.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(touchMode);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() runs the activity through create, start, resume and becoming visible, so
        // onCreate has already queued its load.
        activity = Robolectric.buildActivity(UsersListActivity.class, launch).setup().get();
        finishTasks();
    }

    // Waits for the queued AsyncTasks, then runs their onPostExecute.
    private static void finishTasks() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in queue order, so this countdown runs only
        // after the background work queued earlier.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // The ten-second limit makes a stuck task fail the test instead of hanging it.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Idling the main looper delivers the posted results.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
