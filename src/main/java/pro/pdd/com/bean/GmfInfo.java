/*
 * Serves as the body and reply of companyInfo: PostData filters by buyer credit code, credit code
 * or buyer name, and data returns a list of buyer records with contact and bank details.
 */
package pro.pdd.com.bean;

import java.util.List;

public class GmfInfo {
    public int code;
    public String message;
    public List<DataList> data;

    public static class PostData {
        /**
         * By default the request asks for page "1" with up to "1000" rows. For example, 1500
         * matches would need a second call with pageNum "2" to read the last 500.
         */
        public String pageSize = "1000";
        public String pageNum = "1";
        public String orderBy;
        public String buyerUniformCreditCode;
        public String uniformCreditCode;
        public String buyerName;
    }

    public static class Data {

    }
    public static class DataList {
        public String buyerName;
        public String buyerAddressTell;
        public String buyerEmail;
        public String buyerBankAccount;
        public String buyerUniformCreditCode;
    }

}
