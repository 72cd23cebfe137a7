/*
 * Holds the reply of captcha(): a code, a msg and a Data with a sessionId and an imgUrl.
 */
package pro.pdd.com.bean;

public class DataBean {
    public int code;
    public String msg;
    public Data data;

    public String imageRes = "";

    public static class PostInfo {
    }

    public class Data {
        public String sessionId;
        public String imgUrl;
    }
}
