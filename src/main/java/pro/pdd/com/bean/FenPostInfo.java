/*
 * Serves as the body and reply of wslglr: the body sends configId, invoiceCategoryCode,
 * invoiceCode, startInvoiceNo, endInvoiceNo and distributionQty, all as Strings, and the reply has
 * only code and message.
 */
package pro.pdd.com.bean;

public class FenPostInfo {
    public int code;
    public String message;

    public static class PostData{
        public String uniformCreditCode;
        public String invoiceCategoryCode;
        public String distributionQty;
        public String startInvoiceNo;
        public String endInvoiceNo;
        public String invoiceCode;
        public String configId;
    }


}
