/*
 * Builds ApiService implementations with Retrofit, using an OkHttp client with 20-second connect
 * and read timeouts and Gson for JSON conversion. Each getApiService call creates a fresh
 * OkHttpClient and Retrofit, and nothing is cached between calls.
 */
package alrario.soft.wfmtechnician.RestAPI;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetroClient {

    /**
     * Read once when the class loads and can be overridden with -Dwfm.service.url. Retrofit
     * rejects a base URL whose path does not end in "/".
     */
    public static final String ROOT_URL = System.getProperty("wfm.service.url", "http://service-host.example/wfmapi/itlservice.svc/");


    private static Retrofit getRetroClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        return new Retrofit.Builder()
                .baseUrl(ROOT_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))//Here we are using the GsonConverterFactory to directly convert json data to object
                .build();
    }
    public static ApiService getApiService(){
        return getRetroClient().create(ApiService.class);
    }
}
