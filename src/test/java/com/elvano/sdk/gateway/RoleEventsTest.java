/*
 * Drives the platform module through YzSDK.invoke the way Unity would. It then checks three
 * things: what role events leave in RoleDataManager's SessionInfo, what the login-and-pay plugin
 * submits to the recorded player events, and which hooks a separate pay plugin receives under its
 * registry group's pay_func value. The second test swaps the bridge's pay plugin and the group's
 * value, and restores both in finally, because other tests share the same bridge and registry.
 */
package com.elvano.sdk.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.elvano.su.platform.utils.BasePlugin;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.sdk.api.RoleDataManager;
import com.sdk.api.SdkPluginRegistry;
import com.sdk.core.gateway.api.model.SessionInfo;
import com.sdk.platform.entity.GameRoleInfo;
import com.sdk.platform.plugin.PayProvider;
import com.yz.unity.HostTestBase;
import com.yz.unity.YzSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The role events fill the session and reach the plugins' hooks. */
public class RoleEventsTest extends HostTestBase {
    /**
     * Every role event in this class sends this role JSON; vip is read back from the session's
     * free values rather than from a named slot.
     */
    static final String ROLE = "{\"role_id\":\"r1\",\"role_name\":\"Hero\",\"level\":\"12\",\"server_id\":\"s1\","
            + "\"server_name\":\"Server One\",\"vip\":\"3\"}";

    @Test
    public void roleEventsFillTheSessionAndReportThePlayersGame() throws Exception {
        // The login result is awaited before any role event, and the recorded events are cleared
        // afterwards, so only the role events' submissions are counted.
        YzSDK.invoke("platform", "login", "");
        awaitResult("login");
        PlayersClientImpl.SUBMITTED_EVENTS.clear();
        YzSDK.invoke("platform", "onEnterGame", ROLE);
        SessionInfo session = RoleDataManager.getInstance().getInfo();
        // The getters return what the code stores in them: r1 comes back from getRoleName, the
        // role name from getServerName, the level from getAccountName, the server id from
        // getUserId and the server name from getServerId. This matches GameRoleInfo reading the
        // level from the accountName slot.
        assertEquals(Arrays.asList("r1", "Hero", "12", "s1", "Server One", "3"), Arrays.asList(session.getRoleName(),
                session.getServerName(), session.getAccountName(), session.getUserId(), session.getServerId(), session.getValue("vip", "")));
        // the login plugin is also the pay plugin: its hook runs once
        assertEquals(1, PlayersClientImpl.SUBMITTED_EVENTS.size());
        // The text after "GAMEBEGIN:" is kept so that the exit event can later be checked to carry
        // the same value.
        String begin = PlayersClientImpl.SUBMITTED_EVENTS.get(0);
        assertTrue(begin, begin.startsWith("GAMEBEGIN:"));
        // Entering the game also starts the order recovery query; await polls until a request to
        // getOrderList_C carries this role's r1 and s1.
        await("the order recovery query", () -> server.requestsTo("/Api/Enquiry/getOrderList_C").stream()
                .anyMatch(query -> "r1".equals(query.params.get("roleId")) && "s1".equals(query.params.get("serverId"))));
        YzSDK.invoke("platform", "onCreatRole", ROLE);
        YzSDK.invoke("platform", "onLevelUp", "{\"level\":\"13\"}");
        YzSDK.invoke("platform", "onExitGame", "");
        // The level-only event moved the accountName slot from 12 to 13.
        assertEquals("13", session.getAccountName());
        // onExitGame submits the second event, "GAMEEND:" followed by the same suffix that came
        // after "GAMEBEGIN:", which pairs the end with its begin.
        assertEquals("GAMEEND:" + begin.substring("GAMEBEGIN:".length()), PlayersClientImpl.SUBMITTED_EVENTS.get(1));
    }

    /** A second pay channel that records the role hooks it gets. */
    static class RecordingPayPlugin extends BasePlugin {
        /**
         * Hooks are recorded in the order they arrive, so the final assertion checks both which
         * hooks came and in what order.
         */
        final List<String> hooks = new ArrayList<String>();

        @Override public void onEnterGame(GameRoleInfo info) { hooks.add("onEnterGame:" + info.getRoleName()); }
        @Override public void onCreatRole(GameRoleInfo info) { hooks.add("onCreatRole"); }
        @Override public void onLevelUp(GameRoleInfo info) { hooks.add("onLevelUp"); }
        /**
         * The remaining overrides do nothing, so only the three role hooks above leave a record.
         */
        @Override public void init(Activity activity) { }
        @Override public void loginMode2(GameRoleInfo info) { }
        @Override public void logout(GameRoleInfo info) { }
        @Override public void exit(GameRoleInfo info) { }
        @Override public void checkVersion() { }
        @Override public int getLogoutType() { return 0; }
        @Override public void pay(int goodsType, String orderId, String goodsName, String goodsDes, String price, String extrasParams,
                                  String priceId, String squareGoodsId, int selectedType, GameRoleInfo info) { }
    }

    @Test
    public void aSeparatePayPluginGetsOnlyTheHooksItsGroupWants() throws Exception {
        GameSdkBridge bridge = GameSdkBridge.getInstance();
        PayProvider loginAndPay = bridge.mPayTemp;
        // The group is the map the bridge consults, so the put below changes which hooks reach the
        // pay plugin until finally puts the saved value back.
        Map<String, String> group = SdkPluginRegistry.getInstance().getGroup("huawei");
        String wanted = group.get("pay_func");
        RecordingPayPlugin payPlugin = new RecordingPayPlugin();
        bridge.mPayTemp = payPlugin;
        try {
            YzSDK.invoke("platform", "onEnterGame", ROLE);
            // With pay_func set to onCreatRole alone, onLevelUp is not recorded and onCreatRole
            // is; the earlier onEnterGame was recorded under the group's original value.
            group.put("pay_func", "onCreatRole");
            YzSDK.invoke("platform", "onLevelUp", ROLE);
            YzSDK.invoke("platform", "onCreatRole", ROLE);
        } finally {
            bridge.mPayTemp = loginAndPay;
            group.put("pay_func", wanted);
        }
        assertEquals(Arrays.asList("onEnterGame:r1", "onCreatRole"), payPlugin.hooks);
    }
}
