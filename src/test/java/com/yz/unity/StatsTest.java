/*
 * Checks the stats and monitor reports that the SDK posts to the server's stats path. The report
 * helper polls the recorded requests for the first one matching an event id and collect key, then
 * parses its data parameter as JSON. The checks cover the session ids, the app's package, and the
 * referrer read from a registered content provider.
 */
package com.yz.unity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.elvano.bcore.utils.ReportUtils;
import com.huawei.plugin.HuaweiPlugin;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import stub.server.GameServer;

/** The SDK's stats and monitor reports reach the server's stats path with the session's data. */
public class StatsTest extends HostTestBase {
    static final String STATS = "/Api/Stats/report";

    /** The data of the first report of this event, waiting for it. */
    private JSONObject report(String eventId, String collect) throws Exception {
        // A one-element array lets the lambda hand the match out of the await.
        GameServer.Request[] found = new GameServer.Request[1];
        await(eventId, () -> {
            List<GameServer.Request> reports = server.requestsTo(STATS);
            // Keeps only the requests whose event_id and collect both match.
            reports.removeIf(r -> !eventId.equals(r.params.get("event_id")) || !collect.equals(r.params.get("collect")));
            // The assignment records the first match; the non-null test only lets it sit inside
            // the condition, which turns true once any match exists.
            return !reports.isEmpty() && (found[0] = reports.get(0)) != null;
        });
        return new JSONObject(found[0].params.get("data"));
    }

    @Test
    public void loginVerificationIsReportedWithTheSessionsIds() throws Exception {
        YzSDK.invoke("platform", "login", "");
        awaitResult("login");
        JSONObject stats = report("LoginVerify", "collect_sdk_client_stats");
        // Two collect keys carry the same event: the stats report names the ids op_id and game_id,
        // while the funnel report uses gameid and adds its step number.
        assertEquals("7", stats.getString("op_id"));
        assertEquals("7001", stats.getString("op_game_id"));
        assertEquals("1001", stats.getString("game_id"));
        assertEquals("129", stats.getString("login_sdk_id"));
        JSONObject funnel = report("LoginVerify", "collect_sdk_client_funnel");
        assertEquals("1", funnel.getString("step"));
        assertEquals("7", funnel.getString("op_id"));
        assertEquals("1001", funnel.getString("gameid"));
    }

    @Test
    public void monitorReportsCarryTheAppAndTheSession() throws Exception {
        // The arguments are the monitor id, a message, the code -140, and a detail; the id, the
        // code, the opid and the package are checked from the posted data.
        ReportUtils.reportMonitor("GetOrderFailed", "下单失败", -140, "empty reply");
        JSONObject monitor = report("Monitor", "collect_sdk_client_monitor");
        assertEquals("GetOrderFailed", monitor.getString("monitor_id"));
        assertEquals(-140, monitor.getInt("code"));
        assertEquals("7", monitor.getString("opid"));
        assertEquals("com.supersdk.forhuaweiv4", monitor.getString("package_name"));
    }

    /** The app market's referrer row for this app. */
    public static class MarketProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // One row with referrer "campaign-7", click time "100" and install time "200"; the
            // query ignores its arguments.
            MatrixCursor cursor = new MatrixCursor(new String[]{"referrer", "click_time", "install_time"});
            cursor.addRow(new Object[]{"campaign-7", "100", "200"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void initReportsTheReferrerUnderItsOwnCollectKey() throws Exception {
        String collect = "Y29sbGVjdF9zZGtsb2dfaHVhd2Vp";
        // With no provider registered, the first init reports an empty referrer.
        assertEquals("", report("Referrer", collect).getString("referrer"));
        // Clearing the recorded requests makes sure the next report is the one from the second
        // init.
        server.requests.clear();
        // The provider is registered under the authority the plugin queries, and init is then run
        // again so it reads the row.
        Robolectric.setupContentProvider(MarketProvider.class, "com.huawei.appmarket.commondata");
        HuaweiPlugin.getInstance().init(activity);
        JSONObject referrer = report("Referrer", collect);
        assertEquals("campaign-7", referrer.getString("referrer"));
        assertEquals("200", referrer.getString("install_time"));
    }
}
