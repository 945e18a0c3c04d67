/*
 * Calls helpers directly and checks their results. The RSA test covers encryption and the login
 * token against a key pair made in the test. Other tests cover order parameter building, the
 * plugin registry's lookups, SessionInfo's free values, and the payment code's random strings, DES
 * round trip, signature checks and check-sign JSON. The RSA test swaps SdkConstants.PUBLIC_KEY for
 * its own public key and restores it in finally, because that static field is shared with other
 * tests.
 */
package com.huawei.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elvano.bcore.module.config.ConfigHandler;
import com.sdk.api.SdkConstants;
import com.sdk.api.SdkPluginRegistry;
import com.sdk.api.ServerApi;
import com.sdk.core.gateway.api.model.SessionInfo;

import java.io.ByteArrayOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The public helpers of the server API, the plugin registry and the payment code. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /** Decrypts RSA blocks of 256 bytes with the private key. */
    private static String decrypt(byte[] encrypted, KeyPair keys) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        // A 2048-bit key gives 256-byte ciphertext blocks, so the loop decrypts one block per step
        // and expects the input length to be a multiple of 256.
        for (int offset = 0; offset < encrypted.length; offset += 256) {
            plain.write(cipher.doFinal(encrypted, offset, 256));
        }
        return plain.toString("UTF-8");
    }

    @Test
    public void rsaHelpersEncryptForTheKeyInSdkConstants() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        String given = SdkConstants.PUBLIC_KEY;
        SdkConstants.PUBLIC_KEY = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
        try {
            // The text is 606 characters, more than the 245 bytes that one PKCS#1 block of a
            // 2048-bit key can hold, so the round trip shows that rsaEncrypt splits the text over
            // several blocks.
            char[] filler = new char[600];
            Arrays.fill(filler, 'x');
            String text = "order " + new String(filler);
            assertEquals(text, decrypt(Base64.getDecoder().decode(ServerApi.rsaEncrypt(text)), keys));
            assertEquals("key-24", decrypt(Base64.getDecoder().decode(TokenEncryptor.encryptWithPublicKey("key-24")), keys));
            // The token decodes from Base64 into three "&"-joined parts: the encrypted player id,
            // then "3001", which equals the osdk_conf_id config, then "129", which equals the
            // huawei group's sdk_id.
            String[] token = new String(Base64.getDecoder().decode(ServerApi.buildToken("player-1")), "UTF-8").split("&");
            assertEquals("player-1", decrypt(Base64.getDecoder().decode(token[0]), keys));
            assertEquals("3001", token[1]);
            assertEquals("129", token[2]);
        } finally {
            SdkConstants.PUBLIC_KEY = given;
        }
    }

    @Test
    public void orderParamsLeaveOutEmptyFieldsAndTakeTheAppsChannelForZero() throws Exception {
        // Channel 0, an empty region and a null currency give channel_id 129 and no region,
        // currency, scheme_id or device_info keys; the amount 6f comes out as "6.0".
        JSONObject params = ServerApi.buildOrderParams(6f, "s1", 0, "device", "gold60", "60 Gold", "r1", "100", "{}", "", null);
        assertEquals("129", params.getString("channel_id"));
        assertEquals("6.0", params.getString("amount"));
        assertFalse(params.has("region") || params.has("currency") || params.has("scheme_id") || params.has("device_info"));
        // Passing channel 7 with "CN" and "CNY" keeps 7 as the channel_id and adds the currency.
        JSONObject regional = ServerApi.buildOrderParams(6f, "s1", 7, "device", "gold60", "60 Gold", "r1", "100", "{}", "CN", "CNY");
        assertEquals("7", regional.getString("channel_id"));
        assertEquals("CNY", regional.getString("currency"));
        assertEquals("3001", ConfigHandler.getInstance().getConfigInfo("osdk_conf_id", ""));
    }

    @Test
    public void registryLookupsFindTheGroupByJarNameOrSdkType() {
        SdkPluginRegistry registry = SdkPluginRegistry.getInstance();
        // A jar name maps to its group's name, and an unknown or empty jar name gives null; the
        // info lookups give an empty map instead of null.
        assertEquals("huawei", registry.getNameByJarName("huawei_plugin"));
        assertNull(registry.getNameByJarName("other"));
        assertNull(registry.getNameByJarName(""));
        assertEquals("129", registry.getInfoByJarName("huawei_plugin").get("sdk_id"));
        assertTrue(registry.getInfoByJarName("other").isEmpty());
        assertEquals("com.huawei.plugin.HuaweiPlugin", registry.getInfoBySdkType("login_pay").get("class"));
        assertTrue(registry.getInfoBySdkType(null).isEmpty());

        SessionInfo store = new SessionInfo();
        store.putValue("vip", "3");
        // putValue stores vip among the free values, so the "extras" group does not see it while
        // getValue does.
        assertEquals("", store.getGroupValue("extras", "vip", ""));
        assertEquals("3", store.getValue("vip", ""));
    }

    @Test
    public void paymentHelpersSignCheckEncryptAndBuild() throws Exception {
        String payload = "{\"iap_data\":\"x\"}";
        // randomString(24) gives 24 letters and digits, and length 0 gives an empty string; the
        // DES round trip uses that key.
        String key = PaymentApi.randomString(24);
        assertTrue(key.matches("[a-zA-Z0-9]{24}"));
        assertEquals("", PaymentApi.randomString(0));
        assertEquals(payload, DesCipher.decryptFromBase64(DesCipher.encryptToBase64(payload, key), key));

        // PayTest.storeSignature signs the payload so that verifySign accepts it against the
        // group's public key, while a single added space or a null signature is rejected.
        String publicKey = SdkPluginRegistry.getInstance().getGroupValue("com.a.b.f", "paypublickey", "");
        assertTrue(PaymentApi.verifySign(payload, PayTest.storeSignature(payload), publicKey));
        assertFalse(PaymentApi.verifySign(payload + " ", PayTest.storeSignature(payload), publicKey));
        assertFalse(PaymentApi.verifySign(payload, null, publicKey));

        // A null signature becomes an empty player_s_sign rather than a missing key.
        JSONObject check = PaymentApi.buildCheckSignJson("1", "p1", "3", null);
        assertEquals("external.hms.gs.checkPlayerSign", check.getString("method"));
        assertEquals("", check.getString("player_s_sign"));
    }
}
