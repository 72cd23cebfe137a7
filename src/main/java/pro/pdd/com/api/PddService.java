/*
 * Declares the remote API as a Retrofit interface: Retrofit builds the implementation at runtime,
 * and each method returns a Call that the caller runs with execute() or enqueue(). Request beans
 * from pro.pdd.com.bean are turned into the request body by the converter configured on the
 * Retrofit instance, and the reply is decoded into the named bean's code, message and data fields.
 * The paths cover login and captcha, commodities, stock logs and invoices, and they resolve
 * against BASE_URL. Several beans serve more than one endpoint: FenPiaoInfo serves both stock-log
 * listings and OpenIvInfo.PostData serves both preAdd and openInvoice.
 */
package pro.pdd.com.api;

import pro.pdd.com.bean.AddProPostInfo;
import pro.pdd.com.bean.CommonlyInfo;
import pro.pdd.com.bean.DataBean;
import pro.pdd.com.bean.DeleteInfo;
import pro.pdd.com.bean.DiskInfo;
import pro.pdd.com.bean.ETradeInfo;
import pro.pdd.com.bean.FenPiaoInfo;
import pro.pdd.com.bean.FenPostInfo;
import pro.pdd.com.bean.GmfInfo;
import pro.pdd.com.bean.IvStatusInfo;
import pro.pdd.com.bean.IvTypeInfo;
import pro.pdd.com.bean.LoginInfo;
import pro.pdd.com.bean.MchInfo;
import pro.pdd.com.bean.MchListInfo;
import pro.pdd.com.bean.NumInfo;
import pro.pdd.com.bean.OpenIvInfo;
import pro.pdd.com.bean.OrderDetailInfo;
import pro.pdd.com.bean.OrderListInfo;
import pro.pdd.com.bean.PayeeInfo;
import pro.pdd.com.bean.ProductInfo;
import pro.pdd.com.bean.RateListInfo;
import pro.pdd.com.bean.RedRushInfo;
import pro.pdd.com.bean.SaveUserInfo;
import pro.pdd.com.bean.SetStockInfo;
import pro.pdd.com.bean.TodayInfo;
import pro.pdd.com.bean.TypeDetailInfo;
import pro.pdd.com.bean.UpdateMchInfo;
import pro.pdd.com.bean.UppwInfo;
import pro.pdd.com.bean.UserInfo;
import pro.pdd.com.bean.VersionInfo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * A Call runs only once, so clone() it before sending the same request again.
 */
public interface PddService {

    /**
     * Retrofit requires a base URL to end with a slash. Every path below has no leading slash, so
     * it is appended after api/; a leading slash would resolve from the host root and drop that
     * segment.
     */
    String BASE_URL = "https://billing.example/api/";

    /**
     * LoginInfo.PostInfo is a non-static inner class, so callers reach it through a LoginInfo
     * instance, for example its postInfo field.
     */
    @POST("v1/captcha/login")
    Call<LoginInfo> login(@Body LoginInfo.PostInfo info);

    /**
     * Call<Void> discards the response body, so only the HTTP status shows whether the request
     * succeeded.
     */
    @POST("app/sys/app/getVercode")
    Call<Void> getVercode(@Body LoginInfo.PostCode info);

    @POST("app/sys/app/saveLoginInfo")
    Call<SaveUserInfo> saveLoginInfo(@Body SaveUserInfo.PostInfo info);

    /**
     * The method takes no argument, so which user comes back depends on credentials attached to
     * the request outside this method's parameters.
     */
    @GET("sys/web/v1/user/me")
    Call<UserInfo> getUserId();

    /**
     * The reply is DataBean, whose Data holds a sessionId and an imgUrl.
     */
    @GET("sys/web/v1/guest/captcha")
    Call<DataBean> captcha();

    @POST("inv/web/v1/appCustomer/search")
    Call<GmfInfo> companyInfo(@Body GmfInfo.PostData info);

    @HTTP(hasBody = true, method = "DELETE", path = "inv/web/v1/appCommodity/deleteCommodity/{id}")
    Call<DeleteInfo> deleteCommidityInfo(@Body DeleteInfo.PostInfo info, @Path("id") String id);

    @POST("app/sys/app/forgetPwd")
    Call<UppwInfo> forgetPwd(@Body UppwInfo.PostData info);

    @GET("md/web/v1/business/appOutletsDetail/{id}")
    Call<MchListInfo> getBizInfo(@Path("id") String id);

    @POST("md/web/v1/AppTaxCategory/selectCategory")
    Call<ProductInfo> getClassList(@Body ProductInfo.PostInfo info);

    @POST("inv/web/v1/appCommodity/selectCommodity")
    Call<TypeDetailInfo> getCommodityInfo(@Body TypeDetailInfo.PostInfo info);

    @POST("app/invoice/app/getETradeMstPage")
    Call<ETradeInfo> getETradeMstPage(@Body ETradeInfo.PostData info);

    /**
     * getWclgxx uses the same body and reply types, and only the divided or notDivided path
     * segment differs.
     */
    @POST("inv/web/v1/appBusinessStockLog/divided")
    Call<FenPiaoInfo> getFenPiaoInfo(@Body FenPiaoInfo.PostData info);

    @POST("app/invoice/app/getFplx")
    Call<IvTypeInfo> getFplx(@Body IvTypeInfo.PostInfo info);

    @GET("sys/web/v1/dict/dictData/listAll")
    Call<RateListInfo> getRateList();

    @POST("inv/web/v1/appBusinessInvoiceCategory/getHomeRemainNum")
    Call<NumInfo> getRemainAndWarningNum(@Body NumInfo.PostInfo info);

    @POST("app/invoice/app/getStatus")
    Call<IvStatusInfo> getStatus(@Body IvStatusInfo.PostInfo info);

    @POST("inv/web/v1/appInvoiceTradeMst/selectInvoiceInfo")
    Call<OrderListInfo> getTradeList(@Body OrderListInfo.PostData info);

    /**
     * The id goes into the URL path, and OrderDetailInfo.PostData carries an id in the body as
     * well.
     */
    @POST("inv/web/v1/appInvoiceTradeMst/selectInvoiceInfoById/{id}")
    Call<OrderDetailInfo> getTradeMst(@Body OrderDetailInfo.PostData info, @Path("id") String id);

    @POST("sys/web/v1/appVersion/get/codeType")
    Call<VersionInfo> getVersion(@Body VersionInfo.PostInfo info);

    @POST("inv/web/v1/appBusinessStockLog/notDivided")
    Call<FenPiaoInfo> getWclgxx(@Body FenPiaoInfo.PostData info);

    @POST("md/web/v1/business/appManageSubject")
    Call<MchInfo> loadMchInfo(@Body MchInfo.PostData info);

    @POST("inv/web/v1/appInvoiceTradeMst/totalInvoiceInfo")
    Call<TodayInfo> loadTodayIv(@Body TodayInfo.PostDta info);

    /**
     * preAdd and openInvoice take the same OpenIvInfo.PostData and return OpenIvInfo, so one built
     * request can go to either path.
     */
    @POST("inv/web/v1/appInvoiceTradeMst/openInvoice")
    Call<OpenIvInfo> openInvoice(@Body OpenIvInfo.PostData info);

    @POST("inv/web/v1/appInvoiceTradeMst/addInvoiceInfo")
    Call<OpenIvInfo> preAdd(@Body OpenIvInfo.PostData info);

    @POST("inv/web/v1/appCommodity/createCommodity")
    Call<AddProPostInfo> save(@Body AddProPostInfo.PostData info);

    @POST("inv/web/v1/appInvoiceTradeMst/sendEmail")
    Call<RedRushInfo> sendHtmlEmail(@Body RedRushInfo.PostInfo2 info);

    @PUT("inv/web/v1/appCommodity/updateCommodityTop/{id}")
    Call<CommonlyInfo> setDefaultCommodityInfo(@Body CommonlyInfo.PostData info, @Path("id") String id);

    /**
     * setZf reuses this body type and also puts an id into its path.
     */
    @POST("inv/web/v1/appInvoiceTradeMst/redRush")
    Call<RedRushInfo> setRedRush(@Body RedRushInfo.PostInfo info);

    @POST("inv/web/v1/appBusinessInvoiceCategory/inventoryWarnQty")
    Call<UpdateMchInfo> setWarnNum(@Body UpdateMchInfo.PostData info);

    @POST("inv/web/v1/appInvoiceTradeMst/invalidateInvoice/{id}")
    Call<RedRushInfo> setZf(@Body RedRushInfo.PostInfo info, @Path("id") String id);

    @GET("inv/web/v1/appInvoiceConfig/taxDeviceDiskNo/{uniformCreditCode}")
    Call<DiskInfo> taxDeviceDiskNo(@Path("uniformCreditCode") String uniformCreditCode);

    @PUT("md/web/v1/business/invoicePayee")
    Call<PayeeInfo> updateBusiness(@Body PayeeInfo.PostInfo info);

    @PUT("inv/web/v1/appCommodity/updateCommodity/{id}")
    Call<AddProPostInfo> updateCommodityInfo(@Body AddProPostInfo.PostData info, @Path("id") String id);

    @PUT("sys/web/v1/user/changeUserPwd")
    Call<UppwInfo> updatePwd(@Body UppwInfo.PostData info);

    @PUT("md/web/v1/business/ticketExpirationTime")
    Call<SetStockInfo> updateTicketAeadTime(@Body SetStockInfo.PostInfo info);

    /**
     * The reply bean has only code and message, so success is read from code alone.
     */
    @POST("inv/web/v1/appBusinessStockLog/distribution")
    Call<FenPostInfo> wslglr(@Body FenPostInfo.PostData info);

}
