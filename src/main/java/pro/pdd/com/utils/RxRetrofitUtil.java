package pro.pdd.com.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import pro.pdd.com.PddApplication;
import pro.pdd.com.api.PddService;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the PddService every screen uses. The base URL is the system property "pdd.baseUrl"
 * when set, else PddService.BASE_URL. Each request carries the login token, and callbacks run on
 * the main thread.
 */
public class RxRetrofitUtil {

    private static PddService pddService;
    private static String cutBaseUrl;

    public static synchronized PddService doGet() {
        String baseUrl = System.getProperty("pdd.baseUrl", PddService.BASE_URL);
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        // One service is kept while the base URL stays the same.
        if (pddService == null || !baseUrl.equals(cutBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public okhttp3.Response intercept(Chain chain) throws IOException {
                            // The token is read per request, so a later login applies at once.
                            Request.Builder builder = chain.request().newBuilder();
                            if (PddApplication.acc_Token != null && !PddApplication.acc_Token.equals("")) {
                                builder.header("Authorization", "Bearer " + PddApplication.acc_Token);
                            }
                            return chain.proceed(builder.build());
                        }
                    })
                    .build();
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            pddService = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            mainHandler.post(command);
                        }
                    })
                    .build()
                    .create(PddService.class);
            cutBaseUrl = baseUrl;
        }
        return pddService;
    }
}
