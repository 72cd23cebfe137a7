/*
 * Serves as the body and reply of setDefaultCommodityInfo, where the body carries only a
 * businessId and the commodity id goes in the path.
 */
package pro.pdd.com.bean;

import java.util.List;

public class CommonlyInfo {

    public int code;
    public String data;
    public String message;
    /**
     * PostData is static, so this preset instance is a convenience, and new
     * CommonlyInfo.PostData() works too.
     */
    public PostData postData = new PostData();
    public static class PostData{
        public String businessId;
    }
    public class Data{
        public String current;
        public List<Records> records;
        public String total;
        public String size;
        public String pages;
        public String searchCount;
        public String hitCount;
    }

    public class Records{
        public String className;
        public String classCode;
    }

}
