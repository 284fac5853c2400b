/*
 * Connects Stage to the shared sync flow through stageDao and a Retrofit service on the stages/
 * path, keyed by UUID. Only list and save are supported, and a newer server copy replaces the
 * local row unchanged.
 */
package cz.mideza.timekeeper.data.sync;

import android.content.Context;

import cz.mideza.timekeeper.data.entities.Stage;

import java.util.List;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public class StageHandler extends ASyncHandler<Stage, UUID> {
    private final StageApiService apiService;

    public StageHandler(Context context) {
        super(context);
        // The service is built from the shared Retrofit instance, like the other handlers.
        this.apiService = RetrofitFactory.getRetrofit().create(StageApiService.class);
    }

    @Override
    public Call<List<Stage>> getFromServer(String auth) {
        return apiService.getStages(auth);
    }

    @Override
    public Call<Stage> putToServer(String auth, UUID id, Stage stage) {
        return apiService.saveStage(auth, id, stage);
    }

    @Override
    public Stage getLocal(UUID id) {
        return this.appDb.stageDao().get(id);
    }

    @Override
    public List<Stage> getLocal(long ownerId) {
        return this.appDb.stageDao().getAll(ownerId);
    }

    @Override
    public void deleteLocal(Stage stage) {
        this.appDb.stageDao().delete(stage);
    }

    @Override
    public void updateLocal(Stage stage) {
        this.appDb.stageDao().update(stage);
    }

    @Override
    public void insertLocal(Stage stage) {
        this.appDb.stageDao().insert(stage);
    }

    @Override
    public void handleIncomingUpdate(Stage incoming, Stage existing) {

    }

    private interface StageApiService {
        @GET("stages/")
        Call<List<Stage>> getStages(@Header("Authorization") String auth);

        /**
         * The UUID goes into the path with encoded = true, so its text form is used without
         * escaping.
         */
        @PUT("stages/{stage_id}/")
        Call<Stage> saveStage(@Header("Authorization") String auth, @Path(encoded = true, value = "stage_id") UUID stageId, @Body Stage stage);
    }
}
