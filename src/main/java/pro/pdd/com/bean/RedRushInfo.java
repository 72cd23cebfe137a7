/*
 * Holds a code and message reply plus two bodies: PostInfo for setRedRush and setZf, and PostInfo2
 * for sendHtmlEmail.
 */
package pro.pdd.com.bean;

public class RedRushInfo {
    public int code;
    public String message;

    public static class PostInfo {
        public String id;
        public String checkRemark;
    }

    public static class PostInfo2 {
        public String gatewayNo;
        public String email;
        /**
         * pushFlag starts as true, so a new PostInfo2 sends true unless the caller clears it.
         */
        public boolean pushFlag = true;
    }

}
