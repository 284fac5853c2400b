/*
 * Connects Race to the shared sync flow through raceDao and a Retrofit service on the races/ path,
 * keyed by UUID. Only list and save are supported, so races are never deleted on the server from
 * here. Local rows come from raceDao.getAll for the current user's id.
 */
package cz.mideza.timekeeper.data.sync;

import android.content.Context;

import cz.mideza.timekeeper.data.entities.Race;

import java.util.List;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public class RaceHandler extends ASyncHandler<Race, UUID> {
    private final RaceApiService apiService;

    public RaceHandler(Context context) {
        super(context);
        // The service is built from the shared Retrofit instance, like the other handlers.
        this.apiService = RetrofitFactory.getRetrofit().create(RaceApiService.class);
    }

    @Override
    public Call<List<Race>> getFromServer(String auth) {
        return apiService.getRaces(auth);
    }

    @Override
    public Call<Race> putToServer(String auth, UUID id, Race race) {
        return apiService.saveRace(auth, id, race);
    }

    @Override
    public Race getLocal(UUID id) {
        return this.appDb.raceDao().get(id);
    }

    @Override
    public List<Race> getLocal(long ownerId) {
        return this.appDb.raceDao().getAll(ownerId);
    }

    @Override
    public void deleteLocal(Race race) {
        this.appDb.raceDao().delete(race);
    }

    @Override
    public void updateLocal(Race race) {
        this.appDb.raceDao().update(race);
    }

    @Override
    public void insertLocal(Race race) {
        this.appDb.raceDao().insert(race);
    }

    @Override
    public void handleIncomingUpdate(Race incoming, Race existing) {

    }

    /**
     * The UUID goes into the path with encoded = true, so its text form is used without escaping.
     */
    private interface RaceApiService {
        @GET("races/")
        Call<List<Race>> getRaces(@Header("Authorization") String auth);

        @PUT("races/{race_id}/")
        Call<Race> saveRace(@Header("Authorization") String auth, @Path(encoded = true, value = "race_id") UUID raceId, @Body Race race);

    }
}
