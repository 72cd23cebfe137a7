/*
 * Version-check exchange: postInfo sends osType, preset to "2", and the reply's data gives version
 * name and code, an isForce flag, remarks and a description.
 */
package pro.pdd.com.bean;

public class VersionInfo {
    public int code;
    public String message;
    public PostInfo postInfo = new PostInfo();//osType = 2
    public Data data;

    public class PostInfo {
        public String osType = "2";
    }

    public class Data {
        public String versionName;
        public int isForce;//是否强制升级
        public String versionCode;
        public String remarks;
        public String describoption;
    }
}
