/*
 * Shared by getFenPiaoInfo and getWclgxx: both send PostData and decode a list of Records from
 * data, so a change to either class affects both calls.
 */
package pro.pdd.com.bean;

import java.util.List;

public class FenPiaoInfo {
    public int code;
    public String message;
    public List<Records> data;
    /**
     * Preset instance of the static PostData, ready to fill and pass as the request body.
     */
    public PostData postData = new PostData();

    public static class PostData {
        public String jqbh;
        /**
         * pageSize and page are Strings here, unlike the int paging fields of
         * OrderListInfo.PostData, so callers convert page numbers to text before setting them.
         */
        public String pageSize;
        public String page;
        public String diskNo;
        public String uniformCreditCode;
        public String name;
        public String fplxdm;
        /**
         * begin_lgrq and end_lgrq keep their underscores. A converter that maps by name writes
         * each field under exactly its Java name, so renaming one changes the key that is sent.
         */
        public String begin_lgrq;
        public String end_lgrq;
        public String status;
        public String fpdm;
        public String nsrsbh;
    }


    public static class Records {
        public String id;
        public String invoiceCategoryCode;
        public String applyDate;
        public String applyUserName;
        /**
         * quantity, remainQuantity and applyQuantity arrive as Strings, so arithmetic needs
         * parsing first, and parsing fails on empty or non-numeric text.
         */
        public String quantity;
        public String remainQuantity;
        public String currentInvoiceNo;
        public String invoiceCode;
        public String endInvoiceNo;
        public String applyQuantity;
        public String status;
        public String startInvoiceNo;
        public String uniformCreditCode;
        public String remarks;
        public String diskNo;
    }

}
