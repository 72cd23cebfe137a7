/*
 * Holds a reply whose data is a flat list of Records with the String fields fplxdm, qshm, gpzt,
 * zzhm, fpfs and fpdm, while PostData declares no fields.
 */
package pro.pdd.com.bean;

import java.util.List;

public class FenPInfo {
    public int code;
    public String msg;
    public List<Records> data;

    public static class PostData{

    }
    public static class Records{
        public String fplxdm;
        public String qshm;
        public String gpzt;
        public String zzhm;
        public String fpfs;
        public String fpdm;

    }

}
