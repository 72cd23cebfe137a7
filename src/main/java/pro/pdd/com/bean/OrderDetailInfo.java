/*
 * Serves as the body and reply of getTradeMst: PostData carries an id while the method also puts
 * an id in the path, and data returns one invoice with its line items in infos.
 */
package pro.pdd.com.bean;

import java.util.List;

public class OrderDetailInfo {

    public int code;
    public String msg;
    public Data data;
    public PostData postData = new PostData(  );

    /**
     * This class is non-static, so it is reached through an OrderDetailInfo instance, as the
     * postData field does.
     */
    public class PostData{
        public String id;
    }
    public class Data{
        public String gatewayNo;
        public String totalAmount;
        public String totalUntaxAmount;
        /**
         * Each DetailList row has only a name, quantity and amount, which is a narrower view than
         * OpenIvInfo.InvoiceInfoData.
         */
        public List<DetailList> infos;
        public String invoiceDate;
        public String kpUrl;
        public String totalTaxAmount;
        public String invoiceImgUrl;
        /**
         * redFlag and status are Strings, like the fields of the same names in
         * OrderListInfo.Records.
         */
        public String redFlag;
        public String status;
        public String createDate;
        public String requestNo;
        public String buyerEmail;
    }
    public class DetailList{
        public String commodityName;
        public String commodityQuantity;
        public String commodityAmount;
    }

}
