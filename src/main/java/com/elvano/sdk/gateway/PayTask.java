/*
 * Checks a game's pay request map and sends the order to one of the bridge's pay templates. run()
 * takes each required field out of the map and stops at the first bad one, calling
 * modulePayCallback with code -10204 and a message. It then checks the role data held by
 * RoleDataManager and stores the remaining keys as session extras. Finally it pays through mPayTmp
 * with a float price, or, when that is null, through mPayTemp with an int price plus legacy
 * session info. The changepay flag redirects the order to the single entry of the matching
 * alternative list.
 */
package com.elvano.sdk.gateway;

import android.text.TextUtils;

import com.sdk.platform.plugin.PayProvider;
import com.sdk.api.RoleDataManager;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.utils.AppUtils;
import com.elvano.bcore.utils.StringUtil;

import java.util.Map;

class PayTask
implements Runnable {
    /**
     * Raw map from the caller. run() removes each key it consumes, so the caller's map is changed,
     * and a rejected request leaves the map partly consumed.
     */
    final Map params;
    final GameSdkBridge bridge;

    PayTask(GameSdkBridge gameSdkBridge, Map map) {
        this.bridge = gameSdkBridge;
        this.params = map;
    }

    @Override
    public void run() {
        float price;
        try {
            // Any exception from the conversion or the float parse lands in the catch and ends the
            // task with -10204. The price key is removed only after a successful parse.
            price = Float.parseFloat(StringUtil.toString(this.params.get("price")));
            this.params.remove("price");
        } catch (Exception e) {
            BCoreLog.d("price is fail: " + this.params.get("price"));
            this.bridge.modulePayCallback(-10204, "price is fail: " + this.params.get("price"));
            return;
        }
        // Each field is removed before its empty check, so when the extras are stored only keys
        // not consumed here remain.
        String productId = StringUtil.toString(this.params.get("productId"));
        this.params.remove("productId");
        if (TextUtils.isEmpty(productId)) {
            BCoreLog.d("productId is empty");
            this.bridge.modulePayCallback(-10204, "productId is empty");
            return;
        }
        String productName = StringUtil.toString(this.params.get("productName"));
        this.params.remove("productName");
        if (TextUtils.isEmpty(productName)) {
            BCoreLog.d("productName is empty");
            this.bridge.modulePayCallback(-10204, "productName is empty");
            return;
        }
        String productDesc = StringUtil.toString(this.params.get("productDesc"));
        this.params.remove("productDesc");
        if (TextUtils.isEmpty(productDesc)) {
            BCoreLog.d("productDesc is empty");
            this.bridge.modulePayCallback(-10204, "productDesc is empty");
            return;
        }
        String pointRate = StringUtil.toString(this.params.get("pointRate"));
        this.params.remove("pointRate");
        if (TextUtils.isEmpty(pointRate)) {
            BCoreLog.d("pointRate is empty");
            this.bridge.modulePayCallback(-10204, "pointRate is empty");
            return;
        }
        String pointName = StringUtil.toString(this.params.get("pointName"));
        this.params.remove("pointName");
        if (TextUtils.isEmpty(pointName)) {
            BCoreLog.d("pointName is empty");
            this.bridge.modulePayCallback(-10204, "pointName is empty");
            return;
        }
        String orderTitle = StringUtil.toString(this.params.get("orderTitle"));
        this.params.remove("orderTitle");
        if (TextUtils.isEmpty(orderTitle)) {
            BCoreLog.d("orderTitle is empty");
            this.bridge.modulePayCallback(-10204, "orderTitle is empty");
            return;
        }
        // The role checks read SessionInfo slots as RoleDataManager fills them: getUserId holds
        // server_id, getRoleName holds role_id, and getRoleId holds the login ticket's user_id.
        // That is why the messages name server, role and account. A server id containing null or
        // nil in any letter case, such as NULL or nil1, is rejected as well.
        if (TextUtils.isEmpty(RoleDataManager.getInstance().getInfo().getUserId()) || RoleDataManager.getInstance().getInfo().getUserId().toLowerCase().contains("null") || RoleDataManager.getInstance().getInfo().getUserId().toLowerCase().contains("nil")) {
            BCoreLog.d("serverId is illegal");
            this.bridge.modulePayCallback(-10204, "serverId is empty");
            return;
        }
        if (TextUtils.isEmpty(RoleDataManager.getInstance().getInfo().getRoleName())) {
            BCoreLog.d("roleId is empty");
            this.bridge.modulePayCallback(-10204, "roleId is empty");
            return;
        }
        if (TextUtils.isEmpty(RoleDataManager.getInstance().getInfo().getRoleId())) {
            BCoreLog.d("accountId is empty");
            this.bridge.modulePayCallback(-10204, "accountId is empty");
            return;
        }
        // payExtra is optional: it is read and removed without an empty check.
        String payExtra = StringUtil.toString(this.params.get("payExtra"));
        this.params.remove("payExtra");
        // After all removals, the leftover keys become session extras. This includes changepay,
        // which is read but never removed.
        RoleDataManager.getInstance().updateExtras(this.params);
        // Each pay call passes channelId through Integer.parseInt, so a non-numeric channel id
        // throws NumberFormatException out of run() and no callback is sent.
        String channelId = AppUtils.getChannelId(SdkContext.getInstance().getActivity());
        // "changepay" routes the order to the single alternative pay template
        boolean isChangePay = "true".equals(this.params.get("changepay"));
        // A non-null mPayTmp takes precedence; the mPayTemp branch below runs only when mPayTmp is
        // null.
        if (this.bridge.mPayTmp != null) {
            // With changepay set and a non-empty list, only a single-entry list is paid, and only
            // if checkTemp accepts it. Larger lists are logged and dropped without falling back to
            // mPayTmp. An empty list sends the order to mPayTmp as usual.
            if (isChangePay && !this.bridge.mOtherPayTmps.isEmpty()) {
                if (this.bridge.mOtherPayTmps.size() == 1) {
                    if (this.bridge.checkTemp(this.bridge.mOtherPayTmps.get(0))) {
                        ((PayTemplate)this.bridge.mOtherPayTmps.get(0)).pay(price, productId, productName, productDesc, pointRate, pointName, orderTitle, payExtra, Integer.parseInt(channelId));
                    }
                    return;
                }
                if (this.bridge.mOtherPayTmps.size() > 1) {
                    BCoreLog.d("other pay count > 1, not support");
                    return;
                }
                BCoreLog.d("other pay count < 1, no pay");
                return;
            }
            this.bridge.mPayTmp.pay(price, productId, productName, productDesc, pointRate, pointName, orderTitle, payExtra, Integer.parseInt(channelId));
            return;
        }
        if (isChangePay && !this.bridge.mOtherPayTemps.isEmpty()) {
            if (this.bridge.mOtherPayTemps.size() == 1) {
                if (this.bridge.checkTemp(this.bridge.mOtherPayTemps.get(0))) {
                    ((PayProvider)this.bridge.mOtherPayTemps.get(0)).pay((int)price, productId, productName, productDesc, pointRate, pointName, orderTitle, payExtra, Integer.parseInt(channelId), RoleDataManager.getInstance().getInfo().toLegacyInfo());
                }
                return;
            }
            if (this.bridge.mOtherPayTemps.size() > 1) {
                BCoreLog.d("other pay count > 1, not support");
                return;
            }
            BCoreLog.d("other pay count < 1, no pay");
            return;
        }
        // The legacy provider receives the price cast to int, which truncates, e.g. 6.99 becomes
        // 6.
        this.bridge.mPayTemp.pay((int)price, productId, productName, productDesc, pointRate, pointName, orderTitle, payExtra, Integer.parseInt(channelId), RoleDataManager.getInstance().getInfo().toLegacyInfo());
    }
}
