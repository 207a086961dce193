/*
 * Tests that the Delta service posts a JSON request to the app-list endpoint, fills the AppData
 * lists from the reply and then stops itself. Setup starts a local HttpServer on a free loopback
 * port and points AppData.PreviewURL at it. The server records each request body and answers with
 * the test's status and reply fields. startFromMainPage opens the main page, creates the service
 * from the intent it started, then polls until the service stops or the reply has had time to be
 * handled.
 */
package com.quavalio.photoframes.Kelowna.Terrebonne;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.quavalio.photoframes.Flow;
import com.quavalio.photoframes.Ontario.Edmonton;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeltaTest {

    private HttpServer server;
    /**
     * Request bodies in arrival order, one per request.
     */
    private final List<String> posted = new ArrayList<>();
    private int status = 200;
    private String reply;
    /**
     * Written on the server's thread and read by the polling loop, hence volatile; 0 means no
     * reply sent yet.
     */
    private volatile long answeredAt;

    /**
     * One app entry with a given id, package and banner. AcName is always Q, and the app name is A
     * plus the id.
     */
    private static String app(String id, String pkg, String banner) {
        return "{\"Id\":\"" + id + "\",\"AcName\":\"Q\",\"AppName\":\"A" + id + "\",\"PackageName\":\"" + pkg
                + "\",\"ShortDiscription\":\"d\",\"Logo\":\"l\",\"Icon\":\"i\",\"PromoBanner\":\"" + banner
                + "\",\"Views\":\"1\",\"Downloads\":\"2\"}";
    }

    @Before
    public void setUp() throws Exception {
        Flow.newProcess();
        // Port 0 lets the system choose a free port; backlog 0 takes the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/appAdmin/index.php/api/getappdata", exchange -> {
            posted.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // reply must be set before the service fetches, since the handler reads it here.
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            answeredAt = System.currentTimeMillis();
        });
        server.start();
        // The server only handles its one context path, so any post it records was sent to that
        // path under this base.
        AppData.PreviewURL = "http://127.0.0.1:" + server.getAddress().getPort() + "/appAdmin";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Creates the service Edmonton asks for, as the system does, and lets it fetch. */
    private ShadowService startFromMainPage() throws Exception {
        Edmonton main = Flow.open(Edmonton.class, null);
        Intent intent = shadowOf(main).getNextStartedService();
        // Only onCreate is run, so the fetch must begin there.
        ShadowService service = shadowOf(Robolectric.buildService(Delta.class, intent).create().get());
        long end = System.currentTimeMillis() + 20000;
        // Stops when the service stops itself, or after 20 seconds with no reply, or 3 seconds
        // after a reply. Sleeping lets the network thread run, and idle delivers its posts to the
        // main thread.
        while (!service.isStoppedBySelf() && System.currentTimeMillis() < (answeredAt == 0 ? end : answeredAt + 3000)) {
            Flow.idle();
            Thread.sleep(20);
        }
        return service;
    }

    @Test
    public void fillsTheListsInOrderThenStops() throws Exception {
        // Two apps in AllApp, one with a banner and one without.
        reply = "{\"payload\":{\"AllApp\":[" + app("1", "a.one", "b1") + "," + app("2", "a.two", "") + "],"
                + "\"WithBanner\":[" + app("1", "a.one", "b1") + "],\"WithoutBanner\":[" + app("2", "a.two", "") + "]}}";
        ShadowService service = startFromMainPage();
        assertTrue(service.isStoppedBySelf());
        JSONObject body = new JSONObject(posted.get(0));
        // The request body is JSON carrying devid 6 and the app's package name.
        assertEquals("6", body.getString("devid"));
        assertEquals("com.quavalio.photoframes", body.getString("packname"));
        assertEquals(2, AppData.allAppsArrayList.size());
        assertEquals("a.one", AppData.withBannersArrayList.get(0).packageName);
        assertEquals("a.two", AppData.withoutBannersArrayList.get(0).packageName);
        // The common list gets three entries from these arrays; positions 0 and 2 and the copied
        // AcName are checked.
        assertEquals(3, AppData.commonAllAppsArrayList.size());
        assertEquals("a.one", AppData.commonAllAppsArrayList.get(0).packageName);
        assertEquals("a.two", AppData.commonAllAppsArrayList.get(2).packageName);
        assertEquals("Q", AppData.commonAllAppsArrayList.get(2).acName);
        // Reset so the second poll waits for the new reply instead of ending 3 seconds after the
        // old one.
        answeredAt = 0;
        assertTrue(startFromMainPage().isStoppedBySelf());
        assertEquals(2, posted.size());
        // A second fetch posts again, but the list sizes stay at 2 and 3, so results are not added
        // twice.
        assertEquals(2, AppData.allAppsArrayList.size());
        assertEquals(3, AppData.commonAllAppsArrayList.size());
    }

    @Test
    public void aReplyWithoutPayloadDecodesNothingAndStops() throws Exception {
        // A reply with no payload key.
        reply = "{\"status\":\"no apps\"}";
        ShadowService service = startFromMainPage();
        assertEquals(1, posted.size());
        assertTrue(service.isStoppedBySelf());
        assertTrue(AppData.allAppsArrayList.isEmpty());
        assertTrue(AppData.commonAllAppsArrayList.isEmpty());
    }

    @Test
    public void aServerErrorLeavesTheListsAsTheyWere() throws Exception {
        // An entry already present must survive a failed fetch.
        AppData.allAppsArrayList.add(new AllAppItem("9", "Kept", "a.kept", "d", "l", "i", "", "1", "2"));
        status = 500;
        reply = "{\"error\":\"down\"}";
        ShadowService service = startFromMainPage();
        assertEquals(1, posted.size());
        assertTrue(service.isStoppedBySelf());
        assertEquals(1, AppData.allAppsArrayList.size());
        assertEquals("a.kept", AppData.allAppsArrayList.get(0).packageName);
        assertTrue(AppData.withBannersArrayList.isEmpty());
    }

    @Test
    public void getAppOpensTheStoreListing() {
        Edmonton main = Flow.open(Edmonton.class, null);
        // With an activity, getApp starts ACTION_VIEW on the market details URI for the package.
        AppData.getApp(main, "com.quavalio.collage");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("market://details?id=com.quavalio.collage"), intent.getData());
        Application app = RuntimeEnvironment.getApplication();
        // An application context also works.
        AppData.getApp(app, "com.quavalio.collage");
        assertEquals(Uri.parse("market://details?id=com.quavalio.collage"), shadowOf(app).getNextStartedActivity().getData());
        // From here a start that no installed activity resolves throws ActivityNotFoundException;
        // getApp reports it with this toast instead of crashing.
        shadowOf(app).checkActivities(true);
        AppData.getApp(main, "com.quavalio.collage");
        assertEquals("No app can open the store", ShadowToast.getTextOfLatestToast());
    }
}
