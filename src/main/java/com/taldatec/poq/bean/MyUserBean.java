/*
 * Keeps one lazily created instance of this LoginBean subclass and converts it to and from text
 * through Java serialization; setUserBean copies profile fields into the object and returns the
 * singleton as a string, which deSerialization turns back into an object.
 */
package com.taldatec.poq.bean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 该类集成自LoginBean 并设计为单例模式.
 * <p>
 * 之所以这样设计的目的是: 让MyUserBean 既有LoginBean的所有功能,又能方便任意位置调用.
 * 结论: MyUserBean 拥有LoginBean的所有gitet,sitet功能,且这个类生成的对象在多个activity之间是同一个对象
 * , 唯一性.
 *
 */


public class MyUserBean extends LoginBean {

    private static MyUserBean instance = null;

    private MyUserBean() {
    }

    /**
     * Synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized MyUserBean getInstance() {
        if (null == instance) {
            instance = new MyUserBean();
        }
        return instance;
    }

    /**
     * 序列化对象
     */
    public static String serialize(MyUserBean person) {
        String serStr = null;
        try {
            long s = System.currentTimeMillis();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(
                    byteArrayOutputStream);
            objectOutputStream.writeObject(person);
            // ISO-8859-1 maps each byte 0..255 to one char, so the binary stream survives as text,
            // and URL encoding then makes it ASCII: byte 0xAC becomes char U+00AC, then "%C2%AC".
            serStr = byteArrayOutputStream.toString("ISO-8859-1");
            serStr = URLEncoder.encode(serStr, "UTF-8");
            objectOutputStream.close();
            byteArrayOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            serStr = null;
        }
        return serStr;
    }

    /**
     * 反序列化对象
     */
    public static MyUserBean deSerialization(String str) {
        MyUserBean person = null;
        try {
            long s = System.currentTimeMillis();

            // Undoes serialize step by step: UTF-8 URL decoding restores the chars, and ISO-8859-1
            // turns each one back into its byte. Any failure returns null, as in serialize.
            String redStr = URLDecoder.decode(str, "UTF-8");
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
                    redStr.getBytes("ISO-8859-1"));
            ObjectInputStream objectInputStream = new ObjectInputStream(
                    byteArrayInputStream);
            // Nothing here stores the result into instance, so getInstance still returns the
            // object it held before.
            person = (MyUserBean) objectInputStream.readObject();
            objectInputStream.close();
            byteArrayInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            person = null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            person = null;
        }
        return person;
    }

    public String setUserBean(LoginBean userBean) {
        setTitle_time(userBean.getTitle_time());
        setHello_id(userBean.getHello_id());
        setNickname(userBean.getNickname());
        setHeadimg(userBean.getHeadimg());
        setBirthday(userBean.getBirthday());
        setSign(userBean.getSign());
        setFans(userBean.getFans());
        setFavorites(userBean.getFavorites());
        setFocus(userBean.getFocus());
        setRegister(userBean.getRegister());
        // Serializes getInstance() and not this, so when it is called on any other instance, the
        // fields go into that instance while the string holds the singleton's state.
        return serialize(MyUserBean.getInstance());
    }

}
