/*
 * Holds the reply of getRateList: data is a list of dictionary entries, each with a label, value,
 * id, sort, dictType, description, filterKeywords and disableFlag.
 */
package pro.pdd.com.bean;

import java.util.List;

public class RateListInfo {

    public int code;
    public String message;
    public List<ZeroRateList> data;

    public static class PostInfo{

    }
    public static class ZeroRateList {
        public String label;
        public String value;
        public String id;
        /**
         * checked is the only boolean in an entry, and when the reply omits it, it stays false,
         * Java's default.
         */
        public boolean checked;
        /**
         * sort is a String, so ordering by it as text puts "10" before "2"; parse it to get
         * numeric order.
         */
        public String sort;
        public String filterKeywords;
        public String description;
        public String dictType;
        public String disableFlag;
    }

}
