/*
 * Serves as the body and reply of updateBusiness: it sends a business id with the payee, drawer
 * and checker names, which MchListInfo.Data also carries, and gets back code and message.
 */
package pro.pdd.com.bean;

public class PayeeInfo {
    public int code;
    public String message;

    public static class PostInfo {
        public String id;
        public String payee;
        public String drawer;
        public String checker;
    }

}
