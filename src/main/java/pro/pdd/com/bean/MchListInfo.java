/*
 * Holds the reply of getBizInfo. data is one business record with contact, licence,
 * invoice-setting and stock fields, and summaryInventory breaks the stock down into per-item
 * entries in summaryInventoryItemVOs.
 */
package pro.pdd.com.bean;

import java.util.List;

public class MchListInfo {
    public int code;
    public Data data;
    public String message;

    public static class Data {
        public String email;
        public String businessLicenceImg;
        public String parentId;
        public String uniformCreditCode;
        public String contractImg;
        public String level;
        public String partnerId;
        public String checkCertFlag;
        /**
         * warnStockNum, totalCount, invoiceStockNum and ticketExpirationTime are ints, so a value
         * missing from the reply reads as 0 rather than null; the other count-like fields are
         * Strings.
         */
        public int warnStockNum;
        public String checkInvoiceMoney;
        public String imagePhotoImg;
        public String monthInvoiceMoney;
        public String id;
        public String name;
        public String invoiceType;
        public String county;
        public int totalCount;
        public String category;
        public String address;
        public String openDate;
        public String loginCode;
        public String contactPhone;
        public String loginNameSource;
        public String specialInvoiceFlag;
        public String partnerName;
        public String industryType;
        public String openYear;
        public String city;
        public String logicParentId;
        public String status;
        public String shortName;
        /**
         * This wrapper holds the item list plus changeWarnStockNumFlag, so reaching one item takes
         * data.summaryInventory.summaryInventoryItemVOs.get(i).
         */
        public SummaryInventory1 summaryInventory;
        public String openVersion;
        public String yearPayMoney;
        public String drawer;
        public String bankName;
        public String mode;
        public String parentName;
        public String trialEndDate;
        public String checker;
        public String payee;
        public String trialFlag;
        public String contactName;
        public String businessName;
        public String endDate;
        /**
         * This is the unit for the int ticketExpirationTime; updateTicketAeadTime sends both back
         * as Strings through SetStockInfo.PostInfo.
         */
        public String ticketExpirationTimeUnit;
        public int invoiceStockNum;
        public int ticketExpirationTime;

    }


    public static class SummaryInventory1 {
        public List<SummaryInventory> summaryInventoryItemVOs;
        public String changeWarnStockNumFlag;
    }

    /**
     * Each item holds stock and warn counts per category as Strings, next to diskNo, taxDevice and
     * invoiceConfigId. Compare counts only after parsing, because as text "10" sorts before "9".
     */
    public static class SummaryInventory {
        public String coilingInvoiceStockNum;
        public String elecSpecialInvoiceStockNum;
        public String uniformCreditCode;
        public String ordinaryInvoiceStockNum;
        public String invoiceConfigId;
        public String diskNo;
        public String specialWarnStockNum;
        public String elecWarnStockNum;
        public String coilingWarnStockNum;
        public String elecSpecialWarnStockNum;
        public String elecInvoiceStockNum;
        public String taxDevice;
        public String specialInvoiceStockNum;
        public String ordinaryWarnStockNum;
    }
}
