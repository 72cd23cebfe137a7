/*
 * Holds a code and a msg, plus a non-static LoginBean with access_token and token_type fields.
 */
package pro.pdd.com.bean;

public class PddInfo {
    public int code;
    public String msg;

    public class LoginBean {
        public String access_token;
        public String token_type;
    }

}
