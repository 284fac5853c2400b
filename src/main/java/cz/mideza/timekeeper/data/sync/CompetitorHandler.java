/*
 * Connects Competitor to the shared sync flow through competitorDao and a Retrofit service on the
 * competitors/ path. Competitors are keyed by a string id, which is placed unescaped in the PUT
 * path. There is no delete support, so local rows are only ever created or updated on the server.
 */
package cz.mideza.timekeeper.data.sync;

import android.content.Context;

import cz.mideza.timekeeper.data.entities.Competitor;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public class CompetitorHandler extends ASyncHandler<Competitor, String> {
    private final CompetitorApiService apiService;

    public CompetitorHandler(Context context) {
        super(context);
        // The service is built from the shared Retrofit instance, like the other handlers.
        this.apiService = RetrofitFactory.getRetrofit().create(CompetitorApiService.class);
    }

    @Override
    public Call<List<Competitor>> getFromServer(String auth) {
        return apiService.getCompetitors(auth);
    }

    @Override
    public Call<Competitor> putToServer(String auth, String id, Competitor competitor) {
        return apiService.saveCompetitor(auth, id, competitor);
    }

    @Override
    public Competitor getLocal(String id) {
        return this.appDb.competitorDao().get(id);
    }

    @Override
    public List<Competitor> getLocal(long ownerId) {
        return this.appDb.competitorDao().getAll(ownerId);
    }

    @Override
    public void deleteLocal(Competitor competitor) {
        this.appDb.competitorDao().delete(competitor);
    }

    @Override
    public void updateLocal(Competitor competitor) {
        this.appDb.competitorDao().update(competitor);
    }

    @Override
    public void insertLocal(Competitor competitor) {
        this.appDb.competitorDao().insert(competitor);
    }

    @Override
    public void handleIncomingUpdate(Competitor incoming, Competitor existing) {

    }

    /**
     * Only GET and PUT are declared, which matches the base defaults that never flag or send
     * deletions.
     */
    private interface CompetitorApiService {
        @GET("competitors/")
        Call<List<Competitor>> getCompetitors(@Header("Authorization") String auth);

        /**
         * With encoded = true, the id is placed in the path unescaped, so characters such as / or
         * ? in it would change the URL.
         */
        @PUT("competitors/{competitor_id}/")
        Call<Competitor> saveCompetitor(@Header("Authorization") String auth, @Path(encoded = true, value = "competitor_id") String competitorId, @Body Competitor competitor);
    }
}
