/*
 * Encrypts a token with the SDK's RSA public key in chunks of at most 245 bytes, concatenates the
 * encrypted chunks and returns them as Base64. Any exception is logged and yields an empty string.
 */
package com.huawei.plugin;

import android.util.Log;

import com.sdk.api.SdkConstants;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.utils.UesBase64;
import com.elvano.bcore.utils.UesUtils;

import java.io.ByteArrayOutputStream;
import java.security.PublicKey;

public class TokenEncryptor {

	public static String encryptWithPublicKey(String token) {
		BCoreLog.d("encrypt token");
		PublicKey publicKey = UesUtils.getPublicKeyFromBase64String(SdkConstants.PUBLIC_KEY);
		try {
			int inputLen = token.getBytes().length;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int offSet = 0;
			byte[] cache;
			int i = 0;
			// 对数据分段加密
			while (inputLen - offSet > 0) {
				if (inputLen - offSet > 245) {
					cache = UesUtils.encryptRSAEx(token.getBytes("UTF-8"), offSet, 245, publicKey);
				} else {
					cache = UesUtils.encryptRSAEx(token.getBytes("UTF-8"), offSet, inputLen - offSet, publicKey);
				}
				out.write(cache, 0, cache.length);
				i++;
				offSet = i * 245;
			}
			byte[] encryptedData = out.toByteArray();
			out.close();
			String encrypted =  UesBase64.encode(encryptedData);
			BCoreLog.d("encryptedKey="+encrypted);
			return encrypted;
		} catch (Exception e) {
			BCoreLog.w(Log.getStackTraceString(e));
			return "";
		}
	}
}
