/*
 * Robolectric tests of the statistics SDK as the app drives it. Init, login and logout calls are
 * made on a sample activity. The events are read back from the test backend's stats/events
 * endpoint, decrypted with KEY and matched by event id and one eventValue field. Two tests stop
 * the backend so that sends fail. They check that the failed events are stored encrypted in the
 * SDK's database, then restart the backend and check that, after a logout, the stored events reach
 * the collector and leave the database. Polls wait up to 10 seconds in 100 ms steps, because sends
 * finish after the calls return.
 */
package com.taldatec.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.jaydenxiao.common.commonutils.TaldaTecStatisticsUtil;
import com.taldatec.poq.TestBackend;
import com.taldatec.sdk.statistics.test.MainActivity;
import com.taldatec.statistics.db.DBManager;
import com.taldatec.statistics.db.EventHistory;
import com.taldatec.statistics.processor.LKDeviceProcessor;
import com.taldatec.statistics.util.SecurityUtil;
import com.taldatec.statistics.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** The statistics SDK as the app calls it (TaldaTecStatisticsUtil), against the backend stand-in's collector. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsSdkTest {
    private static final String KEY = "REPLACE_WITH_KEY"; // the key LKEvent encrypts with

    @BeforeClass
    public static void startBackend() {
        TestBackend.start(); // before UrlConfig loads
    }

    /** The SDK keeps the battery receiver it registered on the test's activity in a static field: let it go, as the app's MainActivity does when it exits. */
    @After
    public void releaseReceiver() {
        TaldaTecStatisticsUtil.onDestory(null);
    }

    @Test
    public void eventReachesCollectorWithItsFields() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Taken before init, so the event and login times can be checked to be no earlier than the
        // start of the test.
        long start = System.currentTimeMillis();
        TaldaTecStatisticsUtil.taldaTecInit(activity, "game-1", "channel-1");
        // Each test uses its own game and passport ids, which picks out its own events even if the
        // collector still holds events from other tests.
        JSONObject active = waitFor("lk_sdk_active", "gameId", "game-1");
        TaldaTecStatisticsUtil.loginSuccess("uid-1");
        JSONObject login = waitFor("lk_sdk_login", "passportId", "uid-1");

        // Top-level fields sit beside eventValue, which is itself a JSON string and is parsed a
        // second time below.
        assertEquals("1.1.1", active.getString("SDKVersion"));
        assertTrue(Long.parseLong(active.getString("eventTime")) >= start);
        JSONObject v = new JSONObject(active.getString("eventValue"));
        assertEquals("channel-1", v.getString("channelId"));
        assertEquals(activity.getPackageName(), v.getString("packageName"));
        assertEquals(String.valueOf(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode),
                v.getString("versionCode"));
        assertEquals(Build.MODEL, v.getString("phoneModel"));
        assertEquals(Build.BRAND, v.getString("brandName"));
        assertEquals("android", v.getString("OS"));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), v.getString("OSCode"));
        assertEquals(Build.VERSION.RELEASE, v.getString("OSVersion"));
        assertFalse(v.getString("cpuModel").matches("\\d+")); // the model, not the index of the first CPU

        assertEquals("1", login.getString("status"));
        assertEquals("", login.getString("message"));
        v = new JSONObject(login.getString("eventValue"));
        assertEquals("game-1", v.getString("gameId"));
        assertEquals(activity.getPackageName(), v.getString("packageName"));
        assertEquals(Build.MODEL, v.getString("phoneModel"));
        assertTrue(Long.parseLong(v.getString("loginTime")) >= start);
        // Init records the end of the first launch in the spre_statistics preferences; the default
        // of true makes a missing key fail this check.
        assertEquals(false, activity.getSharedPreferences("spre_statistics", 0).getBoolean("isFristLaucher", true));
    }

    @Test
    public void eventMadeWhileCollectorIsDownIsStoredAndSentLater() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The network check passes first, so the stored row below comes from the stopped backend
        // rather than from having no network.
        assertTrue(Utils.networkStatusOK(activity));
        TaldaTecStatisticsUtil.taldaTecInit(activity, "game-2", "channel-2");
        waitFor("lk_sdk_active", "gameId", "game-2");
        DBManager db = DBManager.getDBManager(activity);
        // The database is empty once the active event has gone through, so any later row comes
        // from the offline login.
        assertEquals(0, db.queryAll().size());

        TestBackend.stop();
        try {
            TaldaTecStatisticsUtil.loginSuccess("uid-offline");
            // A row appears only after the send fails, so the count is polled for up to 10 s.
            long end = System.currentTimeMillis() + 10000;
            while (db.queryAll().isEmpty() && System.currentTimeMillis() < end) {
                Thread.sleep(100);
            }
            List<EventHistory> rows = db.queryAll();
            assertEquals(1, rows.size());
            // Stored rows hold the event encrypted with the same KEY as the sent bodies;
            // decrypting one shows that the stored row is the login.
            assertEquals("lk_sdk_login", new JSONObject(SecurityUtil.Decrypt(rows.get(0).getLogdata(), KEY)).getString("eventId"));
        } finally {
            // Restarted in finally, so a failed assertion does not leave later tests without a
            // backend.
            TestBackend.start();
        }

        // The logout is sent normally and, as the two waits show, the stored login goes out with
        // it; the database is then polled until the row is gone.
        TaldaTecStatisticsUtil.loginOut();
        waitFor("lk_sdk_logout", "gameId", "game-2");
        waitFor("lk_sdk_login", "passportId", "uid-offline");
        long end = System.currentTimeMillis() + 10000;
        while (!db.queryAll().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertEquals(0, db.queryAll().size());
    }

    @Test
    public void eventsStoredWhileCollectorIsDownReachItOnceEach() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TaldaTecStatisticsUtil.taldaTecInit(activity, "game-3", "channel-3");
        waitFor("lk_sdk_active", "gameId", "game-3");
        DBManager db = DBManager.getDBManager(activity);

        TestBackend.stop();
        try {
            TaldaTecStatisticsUtil.loginSuccess("uid-stored-1");
            TaldaTecStatisticsUtil.loginSuccess("uid-stored-2");
            long end = System.currentTimeMillis() + 10000;
            // Two logins while the backend is down must leave two rows.
            while (db.queryAll().size() < 2 && System.currentTimeMillis() < end) {
                Thread.sleep(100);
            }
            assertEquals(2, db.queryAll().size());
        } finally {
            TestBackend.start();
        }

        // Each logout re-read the stored logins and sent them again while the first copies were in flight.
        TaldaTecStatisticsUtil.loginOut();
        TaldaTecStatisticsUtil.loginOut();
        TaldaTecStatisticsUtil.loginOut();
        waitFor("lk_sdk_login", "passportId", "uid-stored-1");
        waitFor("lk_sdk_login", "passportId", "uid-stored-2");
        long end = System.currentTimeMillis() + 10000;
        while (!db.queryAll().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertEquals(0, db.queryAll().size());
        // Counts every collected login by stored passport id; exactly one of each means the
        // repeated logouts did not send a stored row twice.
        int first = 0;
        int second = 0;
        for (JSONObject e : collected()) {
            if ("lk_sdk_login".equals(e.getString("eventId"))) {
                String passportId = new JSONObject(e.getString("eventValue")).optString("passportId");
                first += "uid-stored-1".equals(passportId) ? 1 : 0;
                second += "uid-stored-2".equals(passportId) ? 1 : 0;
            }
        }
        assertEquals(1, first);
        assertEquals(1, second);
    }

    /** The device info's SIM country, for an app without the phone-state permission. */
    @Test
    public void simCountryIsReadWithoutPhoneStatePermission() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric's shadow lets the test deny the phone-state permission and set the SIM
        // country that TelephonyManager reports.
        ShadowTelephonyManager phone = shadowOf(activity.getSystemService(TelephonyManager.class));
        phone.setReadPhoneStatePermission(false);
        phone.setSimCountryIso("cn");
        assertEquals("cn", LKDeviceProcessor.getSimCountryIso(activity));
    }

    /** Polls the collector (up to 10 s) for a decrypted event with this id whose eventValue has key=value. */
    private static JSONObject waitFor(String eventId, String key, String value) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // The do-while makes at least one read; on timeout the error lists everything collected,
        // to show what did arrive.
        do {
            for (JSONObject e : collected()) {
                if (eventId.equals(e.getString("eventId"))
                        && value.equals(new JSONObject(e.getString("eventValue")).optString(key))) {
                    return e;
                }
            }
            Thread.sleep(100);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError(eventId + " with " + key + "=" + value + " not collected: " + collected());
    }

    private static List<JSONObject> collected() throws Exception {
        // Every call refetches the whole data array the endpoint returns, so callers filter by id
        // and field themselves.
        HttpURLConnection c = (HttpURLConnection) new URL(TestBackend.host() + "stats/events").openConnection();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            // Copies 4 KB at a time until read returns 0 or -1 at the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        JSONArray data = new JSONObject(out.toString("UTF-8")).getJSONArray("data");
        List<JSONObject> events = new ArrayList<JSONObject>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject kept = data.getJSONObject(i);
            // Each kept request must have been posted to the root path with an encrypted body; a
            // body that does not decrypt fails here with its text, rather than as a JSON parse
            // error.
            assertEquals("/", kept.getString("path"));
            String json = SecurityUtil.Decrypt(kept.getString("body"), KEY);
            assertNotNull("undecryptable body " + kept.getString("body"), json);
            events.add(new JSONObject(json));
        }
        return events;
    }
}
