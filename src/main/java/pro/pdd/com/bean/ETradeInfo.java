/*
 * Serves as the body and reply of getETradeMstPage; the reply wraps its rows in data.records, each
 * with gmfMc, counts and hjje.
 */
package pro.pdd.com.bean;

import java.util.List;

public class ETradeInfo {

    public int code;
    public String msg;
    public Data data;
    public PostData postData = new PostData();
    /**
     * This class is non-static, so it is created through an ETradeInfo instance, as the postData
     * field does.
     */
    public class PostData{
        public String orderby;
    }
    public class Data {
        public List<Records> records;
    }

    public class Records {
        public String gmfMc;
        public int counts;
        public float hjje;
    }
}
