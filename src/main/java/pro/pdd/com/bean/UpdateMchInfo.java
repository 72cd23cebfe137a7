/*
 * Request and reply shape for setting per-invoice-code stock warning quantities under one invoice
 * config id. postData is created eagerly, and the reply gives only code and message.
 */
package pro.pdd.com.bean;

import java.util.List;

public class UpdateMchInfo {
    public int code;
    public String message;
    public PostData postData = new PostData();

    public static class PostData {
        public String invoiceConfigId;
        public List<PostData2> inventoryWarnQtyItems;
    }

    public static class PostData2 {
        public String invoiceCode;
        public String warnStockQuantity;
    }

}
