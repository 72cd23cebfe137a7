/*
 * Holds a reply with a list of name and code pairs under data, plus a PostInfo with no fields for
 * a request that sends nothing.
 */
package pro.pdd.com.bean;

import java.util.List;

public class CutTypeInfo {
    public int code;
    public String msg;
    public List<Data> data;
    public static class  PostInfo{

    }
    public class Data{
        public String name;
        public String code;
    }
}
