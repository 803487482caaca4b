/*
 * Stores primitives, strings and Java-serialized objects in the app's default SharedPreferences
 * through static helpers. One SharedPreferences instance is created lazily by whichever helper is
 * called first, and every helper then shares it. Every setter writes with commit, so the write
 * finishes before it returns. Objects are kept as Base64 text: setObject serializes and encodes
 * them, getObject decodes and deserializes them, so any key read by getObject must have been
 * written by setObject.
 */
package com.jaydenxiao.common.commonutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.jaydenxiao.common.baseapp.BaseApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class SPUtils {

    private static SharedPreferences sp;

    /**
     * The context argument is not used. The instance always comes from BaseApplication's app
     * context, so the context callers pass never decides which preferences file is opened.
     */
    private static void init(Context context) {
        if (sp == null)
            sp = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getAppContext());
    }

    public static void setSharedIntData(Context context, String key, int values) {
        if (sp == null)
            init(context);
        // commit blocks until the value is stored, and its boolean result is discarded.
        sp.edit().putInt(key, values).commit();
    }

    public static int getSharedIntData(Context context, String key) {
        if (sp == null)
            init(context);
        // A missing key reads as 0. The long and float getters also fall back to zero, the boolean
        // getter to false and the string getter to an empty string.
        return sp.getInt(key, 0);
    }

    public static void setSharedlongData(Context context, String key, long values) {
        if (sp == null)
            init(context);
        sp.edit().putLong(key, values).commit();
    }

    public static long getSharedlongData(Context context, String key) {
        if (sp == null)
            init(context);
        return sp.getLong(key, 0);

    }

    public static void setSharedFloatData(Context context, String key, float values) {
        if (sp == null)
            init(context);
        sp.edit().putFloat(key, values).commit();

    }

    public static Float getSharedFloatData(Context context, String key) {
        if (sp == null)
            init(context);
        return sp.getFloat(key, 0f);
    }

    public static void setSharedBooleanData(Context context, String key, boolean values) {
        if (sp == null)
            init(context);
        sp.edit().putBoolean(key, values).commit();
    }

    public static Boolean getSharedBooleanData(Context context, String key) {
        if (sp == null)
            init(context);
        return sp.getBoolean(key, false);
    }

    /**
     * Lets the caller choose the value returned for a missing key, instead of the fixed false used
     * by the two-argument form.
     */
    public static Boolean getSharedBooleanData(Context context, String key, boolean defValue) {
        if (sp == null)
            init(context);
        return sp.getBoolean(key, defValue);
    }

    public static void setSharedStringData(Context context, String key, String values) {
        if (sp == null)
            init(context);
        sp.edit().putString(key, values).commit();
    }

    public static String getSharedStringData(Context context, String key) {
        if (sp == null)
            init(context);
        return sp.getString(key, "");
    }

    /**
     * obj must be Serializable. Otherwise writeObject throws NotSerializableException, the
     * IOException catch swallows it, and nothing is stored under the key.
     */
    public static void setObject(Context context, String key, Object obj) {
        if (sp == null)
            init(context);
        // 创建字节输出流
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = null;
        try {
            // 创建对象输出流，并封装字节流
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            // 将对象写入字节流
            objectOutputStream.writeObject(obj);
            // 将字节流编码成base64的字符窜
            String str = new String(
                    Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
            // Base64.DEFAULT adds line breaks to the encoded text, and getObject decodes with the
            // same flag so the round trip matches.
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, str);
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (byteArrayOutputStream != null)
                    byteArrayOutputStream.close();
                if (objectOutputStream != null)
                    objectOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getObject(Context context, String key, Class<T> clz) {
        if (sp == null)
            init(context);
        Object object = null;
        if (sp.contains(key)) {
            // 获取字符串
            String base64Str = sp.getString(key, null);
            // 将字符串转换为字节数组
            byte[] base64 = Base64.decode(base64Str, Base64.DEFAULT);
            // 封装到字节流
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(base64);
            ObjectInputStream objectInputStream = null;
            try {
                objectInputStream = new ObjectInputStream(byteArrayInputStream);
                object = objectInputStream.readObject();
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (byteArrayInputStream != null)
                        byteArrayInputStream.close();
                    if (objectInputStream != null)
                        objectInputStream.close();

                } catch (IOException e) {
                    e.printStackTrace();

                }
            }
        }
        return (T) object;
    }

}
