/*
 * Polls the server for pending purchases on a looper thread and asks it to consume finished
 * orders. launch starts an enter or pay polling loop, or queues a consume request directly.
 * Starting either loop cancels both, resets the retry counter and records the mode read by
 * nextDelaySeconds: within two minutes of a pay launch the interval stays at 10 seconds, otherwise
 * it grows as 3^n + 10. Server calls run synchronously in handleMessage.
 */
package com.sdk.core.gateway.api.pay.retry;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.elvano.sdk.gateway.SdkContext;
import com.sdk.api.ServerApi;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.utils.DeviceUtil;

public class PayRetryHandler extends Handler {
    /** 收到appenter消息 */
    public static final int WHAT_ENTER = 0x10;
    /** 收到支付消息 */
    public static final int WHAT_PAY = 0x20;
    /** 消耗消息 */
    public static final int WHAT_CONSUME = 0x30;

    private static final int MIN_DELAY_SECONDS = 10;
    private static final int WINDOW_SECONDS = 120;

    /**
     * Counts backoff steps since the last launch; it grows only in the backoff branch of
     * nextDelaySeconds.
     */
    private int retryCount = 0;

    /**
     * Seconds since the epoch at the last enter or pay launch; this opens the two-minute window.
     */
    private long lastResetTime;

    private int mode = 0;

    private String gameId;

    private String confId;

    public PayRetryHandler(Looper looper) {
        super(looper);
        gameId = ConfigHandler.getInstance().getConfigInfo("osdk_game_id", "0");
        confId = ConfigHandler.getInstance().getConfigInfo("osdk_conf_id", "0");
    }

    private void resetTimer(int mode) {
        BCoreLog.d("resetTime");
        retryCount = 0;
        this.mode = mode;
        lastResetTime = System.currentTimeMillis() / 1000;
    }

    // 请求消耗订单
    private boolean consumeOrders(String orderIds) {
        BCoreLog.d("reqOrdersConsume " + orderIds);
        // When offline, true is returned without contacting the server; handleMessage ignores the
        // result, so these ids are not retried.
        if (!DeviceUtil.isNetworkConnected(SdkContext.getInstance().getActivity())) {
            return true;
        }

        if (TextUtils.isEmpty(orderIds)) {
            return false;
        }

        String result = ServerApi.consumeOrder(gameId, confId, orderIds);
        BCoreLog.v(result);
        return true;
    }

    private void cancelEnterAndPay() {
        removeMessages(WHAT_ENTER);
        removeMessages(WHAT_PAY);
    }

    private int nextDelaySeconds() {
        BCoreLog.d("getNextTime");
        int delay_time;

        // 在2分钟内补单，每次补单间隔最小10s,之后退避
        if (mode == WHAT_PAY && System.currentTimeMillis() / 1000 - lastResetTime < WINDOW_SECONDS) {
            delay_time = MIN_DELAY_SECONDS;
        } else {
            // The post-increment uses the current count, so successive delays are 11, 13, 19, 37
            // and 91 seconds (3^0 to 3^4, plus 10).
            delay_time = (int) (Math.pow(3, retryCount++) + MIN_DELAY_SECONDS);
        }

        BCoreLog.v("time-" + delay_time);

        return delay_time;
    }

    /** 请求获取订单 */
    private boolean queryPurchases() {
        BCoreLog.d("reqGetPurchases");
        if (!DeviceUtil.isNetworkConnected(SdkContext.getInstance().getActivity())) {
            return true;
        }

        String result = ServerApi.getOrderList(gameId, confId);
        BCoreLog.v(result);
        if (TextUtils.isEmpty(result)) {
            return true;
        }

        try {
            JSONObject json = JsonUtils.parseObject(result);
            int status = json.getIntValue("status");
            // Only status -999 returns false; being offline, an empty reply or a parse error all
            // return true, so polling continues.
            if (-999 == status) {
                return false;
            }

            if (1 == status) {
                // Status 1 hands the data string to PurchaseManager; any other status simply
                // leaves it to the next poll.
                PurchaseManager.getInstance().handlePurchases(json.getString("data"));
            }
        } catch (Exception e) {
            BCoreLog.e("queryPurchases failed: " + e);
        }

        return true;
    }

    public void cancelAll() {
        removeMessages(WHAT_ENTER);
        removeMessages(WHAT_PAY);
        removeMessages(WHAT_CONSUME);
    }

    /** 根据what 分布发送消息 */
    public void launch(int what, Object obj) {
        BCoreLog.d("launch");
        if (WHAT_CONSUME == what) {
            BCoreLog.v("obj-" + obj);
            obtainMessage(what, obj).sendToTarget();
        } else {
            // Enter and pay share one polling slot: starting either one replaces any pending enter
            // or pay message and restarts the delay schedule.
            cancelEnterAndPay();
            resetTimer(what);
            sendEmptyMessage(what);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        BCoreLog.d("handleMessage");
        BCoreLog.v(msg.what + ", " + msg.obj);
        int time;
        switch (msg.what) {
            case WHAT_ENTER: {
                if (!queryPurchases()) {
                    return;
                }
                BCoreLog.d("send enter msg");
                time = nextDelaySeconds();
                sendEmptyMessageDelayed(WHAT_ENTER, time * 1000);
                return;
            }

            case WHAT_PAY: {
                // The delay is worked out before the query so that its value shows whether the pay
                // window is open: backoff delays are at least 11, so 10 means within two minutes,
                // where a -999 reply does not stop the loop.
                int delay = nextDelaySeconds();
                // 查询订单；2分钟内查询失败也继续查询
                if (!queryPurchases() && delay != MIN_DELAY_SECONDS) {
                    return;
                }
                BCoreLog.d("send pay msg");
                sendEmptyMessageDelayed(WHAT_PAY, delay * 1000);
                return;
            }

            case WHAT_CONSUME: {
                Object obj = msg.obj;
                if (obj == null) {
                    BCoreLog.d("consume obj is empty");
                    return;
                }

                String orderIds = obj.toString();
                BCoreLog.v("consume " + orderIds);
                // A list such as "a|b|c" is consumed one id per message: "a" now, "b|c" one second
                // later (consuming "b"), then "c" a second after that.
                if (orderIds.contains("|")) {
                    String[] split = orderIds.split("\\|", 2);
                    consumeOrders(split[0]);
                    sendMessageDelayed(obtainMessage(WHAT_CONSUME, split[1]), 1000);
                } else {
                    consumeOrders(orderIds);
                }
                return;
            }
        }
        // Reached only for a what not handled above, since every case returns.
        BCoreLog.w("error, other what-" + msg.what);
    }
}
