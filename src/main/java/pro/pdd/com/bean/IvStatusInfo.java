/*
 * Holds the reply of getStatus: a list of status and statusName pairs, each with a checked flag
 * that stays false when the reply omits it, since false is Java's default for boolean.
 */
package pro.pdd.com.bean;

import java.util.List;

public class IvStatusInfo {
    public int code;
    public String msg;
    public List<Data> data;
    public PostInfo postInfo = new PostInfo();
    /**
     * This class is non-static and has no fields, so it is built through an IvStatusInfo instance,
     * as postInfo does.
     */
    public class PostInfo{

    }
    public static class Data {
        public String status;
        public String statusName;
        public boolean checked;
    }
}
