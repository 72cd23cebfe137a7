/*
 * Serves as the body and reply of saveLoginInfo. PostInfo is non-static, so it is created through
 * the postInfo field or an existing SaveUserInfo.
 */
package pro.pdd.com.bean;

public class SaveUserInfo {
    public int code;
    public String msg;
    public PostInfo postInfo = new PostInfo();
    public class PostInfo{
        public String phoneNo;
        public String userId;
        public String name;
        public String registrationId;
        public String termType;
        /**
         * vercode sits next to phoneNo, the field that LoginInfo.PostCode also sends to
         * getVercode.
         */
        public String vercode;
    }
}
