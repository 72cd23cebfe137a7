/*
 * Serves as the body and reply of loadMchInfo: a businessId goes out, and data comes back as a
 * paged list in which each ListData may carry its parent as a nested ListChild.
 */
package pro.pdd.com.bean;

import java.util.List;

public class MchInfo {
    public int code;
    public String message;
    public Data data;
    public PostData postData = new PostData();
    public static class PostData{
        public String businessId;
    }

    public class Data {
        /**
         * Paging flags such as hasNextPage and isLastPage are Strings, so checks must compare or
         * parse the text instead of testing a boolean.
         */
        public String nextPage;
        public String navigateLastPage;
        public String hasPreviousPage;
        public String endRow;
        public String hasNextPage;
        public String isFirstPage;
        public String navigatePages;
        public String isLastPage;
        public List<ListData> list;
        public String navigateFirstPage;
    }

    public static class ListData {
        public String name;
        public String parentId;
        public String id;
        public String code;
        /**
         * ListChild has ListData's fields except parentId and parentSubject, so the parent nesting
         * goes one level deep.
         */
        public ListChild parentSubject;
        public String uniformCreditCode;
        public String level;
        public String shortName;
    }
    public static class ListChild {
        public String name;
        public String id;
        public String code;
        public String uniformCreditCode;
        public String level;
        public String shortName;
    }
}
