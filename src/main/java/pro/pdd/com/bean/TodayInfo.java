/*
 * Holds one invoice-totals exchange. postDta is created up front and carries the query: credit
 * code, business id, invoice category and a creation-date range. code, message and data come from
 * the reply, where data nests per-status InfoDetail entries, each holding per-category InfoDetail2
 * totals. Counts and amounts are kept as strings.
 */
package pro.pdd.com.bean;

import java.util.List;

public class TodayInfo {
    public int code;
    public String message;
    public PostDta postDta = new PostDta();
    public Data data;

    /**
     * A non-static inner class, so any instance made outside TodayInfo needs an enclosing
     * TodayInfo.
     */
    public class PostDta {
        public String uniformCreditCode;
        public String businessId;
        public String invoiceCategoryCode;
        public String beginCreateDate;
        public String endCreateDate;
    }

    public class Data {
        public String totalCount;
        public String totalAmount;
        public List<InfoDetail> infoDetailVOList;
    }

    public static class InfoDetail {
        public String totalCount;
        public String totalAmount;
        public String status;
        public List<InfoDetail2> totalInvoiceInfoDetailInfoList;
    }

    public static class InfoDetail2 {
        public String totalCount;
        public String totalAmount;
        public String invoiceCategoryCode;
    }
}
