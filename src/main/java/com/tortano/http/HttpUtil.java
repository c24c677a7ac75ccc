/*
 * Builds the single Retrofit instance all API interfaces share, and encrypts request data. Every
 * client gets the base URL interceptor, Gson conversion and RxJava 2 Observables. requestEncrypt
 * produces the string the API interfaces send in their data field.
 */
package com.tortano.http;

import android.util.Base64;

import com.tortano.http.gson.GsonUtil;
import com.tortano.other.AppConfig;
import com.tortano.util.EncryptionUtil;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求：Retrofit 客户端与请求体加密
 */
public final class HttpUtil {

    private static Retrofit sRetrofit;

    /**
     * Synchronized so concurrent first calls build only one client; later calls just create a
     * service proxy.
     */
    public static synchronized <T> T create(Class<T> service) {
        if (sRetrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(new BaseUrlInterceptor())
                    .build();
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(HttpConstant.URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(GsonUtil.getGson()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return sRetrofit.create(service);
    }

    /**
     * AES/CBC/PKCS5Padding，密钥为 md5(盐) 的 16 字节，随机 IV 置于密文之前，整体 Base64
     */
    public static String requestEncrypt(String json) {
        try {
            byte[] iv = new byte[16];
            // A fresh random IV per call makes the same JSON encrypt to different output each
            // time.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // A 16-byte key selects AES-128.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(EncryptionUtil.getMd5(AppConfig.getMd5Salt()), "AES"),
                    new IvParameterSpec(iv));
            // PKCS5 padding always adds 1 to 16 bytes, so 20 bytes of JSON become 32 bytes of
            // ciphertext.
            byte[] encrypted = cipher.doFinal(json.getBytes(StandardCharsets.UTF_8));
            byte[] data = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, data, 0, iv.length);
            System.arraycopy(encrypted, 0, data, iv.length, encrypted.length);
            // Continuing the example, the 16-byte IV plus 32 bytes gives 48 bytes, which Base64
            // writes as 64 characters. NO_WRAP keeps them on one line for a form field. A receiver
            // must split the first 16 bytes off as the IV.
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Crypto failures become an unchecked exception thrown to the caller.
            throw new IllegalStateException(e);
        }
    }
}
