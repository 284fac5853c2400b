/*
 * Connects Result to the shared sync flow through resultDao and a Retrofit service on the results/
 * path, keyed by a string id. Unlike the other handlers, it merges on update: timing values
 * recorded locally survive a newer server copy that lacks them. Deletion is not supported.
 */
package cz.mideza.timekeeper.data.sync;

import android.content.Context;

import cz.mideza.timekeeper.data.entities.Result;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public class ResultHandler extends ASyncHandler<Result, String> {
    private final ResultApiService apiService;

    public ResultHandler(Context context) {
        super(context);
        // The service is built from the shared Retrofit instance, like the other handlers.
        this.apiService = RetrofitFactory.getRetrofit().create(ResultApiService.class);
    }

    @Override
    public Call<List<Result>> getFromServer(String auth) {
        return apiService.getResults(auth);
    }

    @Override
    public Call<Result> putToServer(String auth, String id, Result result) {
        return apiService.saveResult(auth, id, result);
    }

    @Override
    public Result getLocal(String id) {
        return this.appDb.resultDao().get(id);
    }

    @Override
    public List<Result> getLocal(long ownerId) {
        return this.appDb.resultDao().getAll(ownerId);
    }

    @Override
    public void deleteLocal(Result result) {
        this.appDb.resultDao().delete(result);
    }

    @Override
    public void updateLocal(Result result) {
        this.appDb.resultDao().update(result);
    }

    @Override
    public void insertLocal(Result result) {
        this.appDb.resultDao().insert(result);
    }

    @Override
    public void handleIncomingUpdate(Result incoming, Result existing) {
        if (incoming.datetimeStart == null && existing.datetimeStart != null) {
            incoming.datetimeStart = existing.datetimeStart;
        }

        if (incoming.datetimeFinish == null && existing.datetimeFinish != null) {
            incoming.datetimeFinish = existing.datetimeFinish;
        }
    }

    private interface ResultApiService {
        @GET("results/")
        Call<List<Result>> getResults(@Header("Authorization") String auth);

        /**
         * The string id goes into the path with encoded = true, so it is not escaped.
         */
        @PUT("results/{result_id}/")
        Call<Result> saveResult(@Header("Authorization") String auth, @Path(encoded = true, value = "result_id") String id, @Body Result result);
    }
}
