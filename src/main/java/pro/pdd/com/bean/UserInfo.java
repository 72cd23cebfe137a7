/*
 * Reply shape with a status code, a message and a data object holding only an id.
 */
package pro.pdd.com.bean;

public class UserInfo {
    public int code;
    public String message;
    public Data data;

    public class Data {
        public String id;
    }
}
