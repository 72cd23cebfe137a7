/*
 * Holds the login reply fields and two request shapes: PostInfo is the body of login and PostCode
 * is the body of getVercode.
 */
package pro.pdd.com.bean;

public class LoginInfo {
    public int code;
    public String data;
    public String message;
    /**
     * PostInfo and PostCode are non-static inner classes, so outside code gets them from these
     * preset fields or through loginInfo.new PostInfo().
     */
    public PostInfo postInfo = new PostInfo();
    public PostCode postCode = new PostCode();


    public class PostCode{
        public String phoneNo;
    }
    /**
     * Data holds access_token, jp and token_type. It is also non-static, so building one needs an
     * enclosing LoginInfo.
     */
    public class Data{
        public String access_token;
        public String jp;
        public String token_type;
    }

    public class PostInfo{
        public String loginCode;
        public String password;
        public String deviceId;
        public String deviceType;
        public String loginIp;
        public String captchaCode;
        public String captchaSessionId;
        /**
         * The nc fields travel in the same body as captchaCode and captchaSessionId, and any left
         * unset stay null.
         */
        public String ncSessionId;
        public String ncToken;
        public String ncSig;
        public String ncDevice;
        public String ncScene;
    }
}
