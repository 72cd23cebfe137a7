/*
 * Serves as the body and reply of updateTicketAeadTime: it sends an id with ticketExpirationTime
 * and its unit, both as Strings, and gets back code and message.
 */
package pro.pdd.com.bean;

public class SetStockInfo {
    public int code;
    public String message;

    public static class PostInfo {
        public String id;
        public String ticketExpirationTime;
        public String ticketExpirationTimeUnit;
    }
}
