/*
 * Serves as the body and reply of getFplx: the body carries nsrsbh, and the reply lists name and
 * code entries with a checked flag that defaults to false.
 */
package pro.pdd.com.bean;

import java.util.List;

public class IvTypeInfo {

    public int code;
    public String msg;
    public List<Data> data;
    public PostInfo postInfo = new PostInfo();
    /**
     * This class is non-static, so it is created through an IvTypeInfo instance, for example new
     * IvTypeInfo().postInfo.
     */
    public class PostInfo{
        public String nsrsbh;
    }
    public static class Data {
        public String name;
        public String code;
        public boolean checked;
    }

}
