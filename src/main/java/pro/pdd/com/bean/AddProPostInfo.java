/*
 * Holds the request and reply shapes for creating or updating a commodity: save and
 * updateCommodityInfo both send PostData and read back only code and message.
 */
package pro.pdd.com.bean;

import java.util.List;

public class AddProPostInfo {
    public int code;
    public String message;

    /**
     * Every value here is a String, including price and rate, so callers format numbers as text
     * before setting them.
     */
    public static class PostData{
        public String name;
        public String remarks;
        public String rate;
        public String taxCategoryRate;
        public String businessId;
        public String businessLevel;
        public String businessName;
        public String price;
        public String preferentialPolicy;
        public String unit;
        public String taxCategoryName;
        public String taxCategoryShortName;
        public String taxCategoryCode;
        public String specification;
        public String taxCategoryId;
        public String taxCategoryVersion;

        /**
         * A list of PostChild entries, each with a business id, name and level, so several
         * business entries can go in one request.
         */
        public List<PostChild> businessCommodityRel;
    }

    public static class PostChild{
        public String businessName;
        public String businessLevel;
        public String businessId;
    }

}
