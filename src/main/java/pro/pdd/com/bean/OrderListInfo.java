/*
 * Serves as the body and reply of getTradeList: PostData pages and filters the invoice list by
 * dates, status and paramName, and data returns the page's Records with totalCount and
 * totalAmount.
 */
package pro.pdd.com.bean;

import java.io.Serializable;
import java.util.List;

public class OrderListInfo {
    public int code;
    public String message;
    public Data data;
    public PostData postData = new PostData();

    public class PostData{
        public String uniformCreditCode;
        /**
         * pageSize and pageNum are ints that default to 0, so set both before sending; for
         * example, pageNum 2 with pageSize 20 asks for the second page of twenty.
         */
        public int pageSize;
        public int pageNum;
        /**
         * orderBy starts as "desc", so every PostData built here carries that value unless it is
         * replaced.
         */
        public String orderBy = "desc";
        public String businessId;
        public String endCreateDate;
        public String beginCreateDate;
        public String beginInvoiceDate;
        public String endInvoiceDate;
        public String paramName;
        public String status;
    }

    public class Data{
        public List<Records> infos;
        public String totalCount;
        public String totalAmount;
    }


    /**
     * This class is static and Serializable, with only String and float fields, so a whole record
     * can be written with Java serialization.
     */
    public static class Records implements Serializable {
        public String id;
        /**
         * totalAmount is a float here but a String in Data. A float holds about seven significant
         * digits, so sums of large amounts lose cents.
         */
        public float totalAmount;
        public String businessShortName;
        public String status;
        public String redFlag;
        public String createDate;
        public String invoiceDate;
        public String buyerName;
        public String invoiceCategoryCode;
    }
}
