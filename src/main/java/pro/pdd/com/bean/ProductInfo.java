/*
 * Serves as the body and reply of getClassList: the body names a parentId, and each returned Data
 * describes one tax category by id, version, name, rate, code and short name.
 */
package pro.pdd.com.bean;

import java.util.List;

public class ProductInfo {
    public int code;
    public String message;
    public List<Data> data;
    public PostInfo postInfo = new PostInfo();

    /**
     * This class is non-static, so it is created through a ProductInfo instance, as the postInfo
     * field does.
     */
    public class PostInfo {
        public String parentId;
    }

    /**
     * These six fields have the same names as the taxCategory fields of AddProPostInfo.PostData,
     * so a chosen entry can be copied field by field into a commodity request.
     */
    public class Data {
        public String taxCategoryId;
        public String taxCategoryVersion;
        public String taxCategoryName;
        public String taxCategoryRate;
        public String taxCategoryCode;
        public String taxCategoryShortName;
    }

}
