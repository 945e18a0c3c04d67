/*
 * Calls the Huawei plugin's init failure listener and anti-addiction exit callback directly, then
 * reads the result Unity receives to check the code and message each HMS status produces. failInit
 * starts a new Unity process for each failure, so the two failures in one test report separately.
 */
package com.huawei.plugin;

import static org.junit.Assert.assertEquals;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.yz.unity.HostTestBase;
import com.yz.unity.YzSDK;

import org.json.JSONObject;
import org.junit.Test;

/** Init's failure paths: HMS refusing to start reaches Unity as init -10014. */
public class InitFailureTest extends HostTestBase {

    private JSONObject failInit(Exception failure) throws Exception {
        newUnityProcess();
        new InitFailureListener(HuaweiPlugin.getInstance()).onFailure(failure);
        JSONObject result = awaitResult("init");
        YzSDK.setReceiveCallBack();
        return result;
    }

    @Test
    public void refusedAgreementAndOtherCodesFailInit() throws Exception {
        // Status 7401 gives the agreement-refused message, while another code such as 500 gets a
        // generic message ending in that code; both carry code -10014.
        JSONObject refused = failInit(new ApiException(new Status(7401, "protocol rejected", null)));
        assertEquals(-10014, refused.getInt("code"));
        assertEquals("用户未同意华为联运隐私协议", refused.getString("msg"));
        JSONObject other = failInit(new ApiException(new Status(500, "busy", null)));
        assertEquals(-10014, other.getInt("code"));
        assertEquals("初始化失败500", other.getString("msg"));
    }

    @Test
    public void antiAddictionExitsTheGameOnceHmsHasStarted() throws Exception {
        // The anti-addiction exit reaches Unity as an exit result with code 1 and type 103.
        new AntiAddictionExitCallback(HuaweiPlugin.getInstance()).onExit();
        JSONObject exit = awaitResult("exit");
        assertEquals(1, exit.getInt("code"));
        assertEquals(103, exit.getInt("type"));
    }

    @Test
    public void missingHmsCoreRetriesInitInsteadOfFailing() throws Exception {
        newUnityProcess();
        // Status 907135003 is not reported as a failure: init is retried, and Unity gets code 1.
        new InitFailureListener(HuaweiPlugin.getInstance()).onFailure(new ApiException(new Status(907135003, "no HMS Core", null)));
        assertEquals(1, awaitResult("init").getInt("code"));
        YzSDK.setReceiveCallBack();
    }
}
