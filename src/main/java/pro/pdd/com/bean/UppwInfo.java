/*
 * Request and reply shape for a password change. postData holds id, user name, the original, new
 * and pwd values and a validation code; the reply gives code and message.
 */
package pro.pdd.com.bean;

public class UppwInfo {
    public int code;
    public String message;
    public PostData postData = new PostData();

    public static class PostData {
        public String id;
        public String newPwd;
        public String originalPwd;
        public String pwd;
        public String userName;
        public String validCode;
    }

}
