/*
 * Serves as the body and reply of getRemainAndWarningNum: the body names a uniformCreditCode and a
 * businessId, and each returned Data reports stock and warn quantities for one invoice category,
 * device and config.
 */
package pro.pdd.com.bean;

import java.util.List;

public class NumInfo {
    public int code;
    public String message;
    public List<Data> data;
    public static class PostInfo{
        public String uniformCreditCode;
        public String businessId;
    }
    public class Data {
        public String icon;
        public String taxDevice;
        public String invoiceCategoryCode;
        public String invoiceStockQuantity;
        public String invoiceConfigId;
        public String businessName;
        public String warnStockQuantity;
        public String invoiceCategoryName;
        public String uniformCreditCode;
        /**
         * warningFlag is a String, so code that tests it must compare text rather than read it as
         * a boolean.
         */
        public String warningFlag;
        public String diskNo;
    }
}
