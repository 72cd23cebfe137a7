/*
 * Holds a paged item lookup. postInfo is created up front and carries business id, name, page
 * number and page size. The reply's data gives the paging figures as strings and a list of
 * Records. Each record describes one item with its price, unit, specification and tax category
 * fields.
 */
package pro.pdd.com.bean;

import java.io.Serializable;
import java.util.List;

public class TypeDetailInfo {
    public int code;
    public String message;
    /**
     * Created eagerly so callers can fill the query fields at once without a null check.
     */
    public PostInfo postInfo = new PostInfo();
    public Data data;

    public class PostInfo {
        public String businessId;
        public String name;
        public String pageNum;
        public String pageSize;
    }

    public class Data {
        public String current;
        public String size;
        public String pages;
        public String total;
        public String searchCount;
        public String hitCount;
        public List<Records> list;
    }

    /**
     * Most fields start as empty strings, so unset values read as "" instead of null; rate and
     * taxCategoryShortName have no default and stay null until set.
     */
    public class Records implements Serializable {
        public String businessId = "";
        public String code = "";
        public String createDate = "";
        public String id = "";
        public String name = "";
        public String preferentialPolicy = "";
        public String price = "";
        public String specialCategory = "";
        public String specification = "";
        public String taxCategoryCode = "";
        public String taxCategoryId = "";
        public String taxCategoryName = "";
        public String taxCategoryRate = "";
        public String taxCategoryVersion = "";
        public String topFlag = "";
        public String uniformCreditCode = "";
        public String unit = "";
        public String updateDate = "";
        public String rate;
        public String allAmount = "";
        public String count = "";
        public String taxCategoryShortName;
    }
}
