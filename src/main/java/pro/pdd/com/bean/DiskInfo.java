/*
 * Holds the reply of taxDeviceDiskNo: a list in which each entry pairs an id with a taxDevice and
 * a diskNo.
 */
package pro.pdd.com.bean;

import java.util.List;

public class DiskInfo {

    public int code;
    public String message;
    public List<Data> data;

    public class Data {
        public String taxDevice;
        public String id;

        public String diskNo;
    }
}
