/*
 * Holds the request and reply shapes for issuing invoices. PostData, with its line items in
 * InvoiceInfoData, is the body of both preAdd and openInvoice. The reply's Data carries requestNo,
 * gatewayNo, kpUrl, amounts and commodity names. PostInfo is a separate flat shape whose fields
 * are preset.
 */
package pro.pdd.com.bean;

import java.io.Serializable;
import java.util.List;

public class OpenIvInfo {
    public int code;
    public String message;
    public Data data;
    public PostInfo postInfo = new PostInfo();

    /**
     * The gmf_ fields, bz and fplxdm start as empty strings and isOpen starts as "0", so an unset
     * field here holds a value rather than null.
     */
    public static class PostInfo {
        public String data;
        public String timestamp;
        public String sign;
        public String businessNo;
        public String isOpen = "0";
        public String gmf_mc = "";
        public String gmf_sjh = "";
        public String gmf_dzyx = "";
        public String gmf_yhzh = "";
        public String gmf_dzdh = "";
        public String gmf_nsrsbh = "";
        public String bz = "";
        public String fplxdm = "";
    }

    public static class PostData {
        public String buyerAddressTell;
        public String checker;
        public String buyerUniformCreditCode;
        public String payee;
        public String invoiceCategoryCode;
        /**
         * The totalAmount, totalUntaxAmount and totalTaxAmount values are Strings that the caller
         * fills in, and nothing in this class computes them from the line items.
         */
        public String totalAmount;
        public String orderNo;
        public String sellerBankAccount;
        public String buyerEmail;
        public String remarks;
        public String businessId;
        public String totalUntaxAmount;
        public String source;
        public String taxFlag;
        public String calculateAmountFlag;
        /**
         * These are the line items of the invoice; each InvoiceInfoData carries its own quantity,
         * price, untaxed amount, tax amount and rate, all as Strings.
         */
        public List<InvoiceInfoData> selectInvoiceInfoResultMainDetails;
        public String specialCategory;
        public String buyerName;
        public String totalTaxAmount;
        public String buyerBankAccount;
        public String invoiceConfigId;
        public String sellerAddressTell;
        public String taxWay;
    }

    public static class InvoiceInfoData {
        public String commodityQuantity;
        public String lineType;
        public String spsm;
        public String commodityIgnoreAmount;
        public String unit;
        public String commodityName;
        public String commodityPrice;
        public String taxCategoryCode;
        public String commodityTaxAmount;
        public String specification;
        public String commodityAmount;
        public String commodityUntaxPrice;
        public String taxCategoryShortName;
        public String commodityTaxRate;
        public String commodityUntaxAmount;
        public String preferentialPolicy;
    }

    /**
     * gatewayNo has the same name as the field that RedRushInfo.PostInfo2 sends to sendHtmlEmail.
     */
    public class Data implements Serializable {
        public String loseExplain;
        public String requestNo;
        public String totalAmount;
        public String mainCommodityName;
        public String gatewayNo;
        public String remarks;
        public String invoiceCategoryMsg;
        public String kpUrl;
        public String businessShortName;
        public String createDate;
        public String mainCommodityShortName;
    }
}
