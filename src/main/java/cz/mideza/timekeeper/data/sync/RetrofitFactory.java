/*
 * The Retrofit client that the sync handlers share, on Settings.apiUrl, with a Gson that reads and
 * writes OffsetDateTime as ISO-8601 text.
 */
package cz.mideza.timekeeper.data.sync;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import cz.mideza.timekeeper.Settings;

import java.io.IOException;
import java.time.OffsetDateTime;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {
    private static Retrofit retrofit;

    /**
     * Built again only when Settings.apiUrl has changed since the last call.
     */
    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null || !retrofit.baseUrl().toString().equals(Settings.apiUrl)) {
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(OffsetDateTime.class, new TypeAdapter<OffsetDateTime>() {
                        @Override
                        public void write(JsonWriter out, OffsetDateTime value) throws IOException {
                            out.value(value.toString());
                        }

                        @Override
                        public OffsetDateTime read(JsonReader in) throws IOException {
                            return OffsetDateTime.parse(in.nextString());
                        }
                    }.nullSafe())
                    .create();
            retrofit = new Retrofit.Builder()
                    .baseUrl(Settings.apiUrl)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
        }
        return retrofit;
    }
}
