/*
 * Serves as the body and reply of deleteCommidityInfo: the body names the business by id, name and
 * level, and the commodity id goes in the path.
 */
package pro.pdd.com.bean;

public class DeleteInfo {
    public int code;
    public String message;

    public static class PostInfo{
        public String businessId;
        public String businessName;
        public String businessLevel;
    }
}
