/*
 * Connects Category to the shared sync flow: local reads and writes go through categoryDao, and
 * network calls go through a Retrofit service on the categories/ path. It is the only handler in
 * this package that supports deletion. It turns the local deleted flag into a DELETE request, and
 * the base class then removes the row locally.
 */
package cz.mideza.timekeeper.data.sync;

import android.content.Context;

import cz.mideza.timekeeper.data.entities.Category;

import java.util.List;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public class CategoryHandler extends ASyncHandler<Category, UUID> {
    private final CategoryApiService apiService;

    public CategoryHandler(Context context) {
        super(context);
        // The API interface is built from the shared Retrofit instance, so it uses the same base
        // URL and converters as the other handlers.
        this.apiService = RetrofitFactory.getRetrofit().create(CategoryApiService.class);
    }

    @Override
    public Call<List<Category>> getFromServer(String auth) {
        return apiService.getCategories(auth);
    }

    @Override
    public Call<Category> putToServer(String auth, UUID id, Category category) {
        return apiService.saveCategory(auth, id, category);
    }

    @Override
    protected boolean isDeletedLocally(Category category) {
        return category.deleted;
    }

    @Override
    protected Call<Void> deleteFromServer(String auth, UUID id) {
        return apiService.deleteCategory(auth, id);
    }

    @Override
    public Category getLocal(UUID id) {
        return this.appDb.categoryDao().get(id);
    }

    @Override
    public List<Category> getLocal(long ownerId) {
        return this.appDb.categoryDao().getAll(ownerId);
    }

    @Override
    public void deleteLocal(Category category) {
        this.appDb.categoryDao().delete(category);
    }

    @Override
    public void updateLocal(Category category) {
        this.appDb.categoryDao().update(category);
    }

    @Override
    public void insertLocal(Category category) {
        this.appDb.categoryDao().insert(category);
    }

    @Override
    public void handleIncomingUpdate(Category incoming, Category existing) {

    }

    /**
     * Paths take the UUID with encoded = true, so its text form goes into the URL without
     * escaping.
     */
    private interface CategoryApiService {
        @GET("categories/")
        Call<List<Category>> getCategories(@Header("Authorization") String auth);

        @PUT("categories/{category_id}/")
        Call<Category> saveCategory(@Header("Authorization") String auth, @Path(encoded = true, value = "category_id") UUID categoryId, @Body Category category);

        @DELETE("categories/{category_id}/")
        Call<Void> deleteCategory(@Header("Authorization") String auth, @Path(encoded = true, value = "category_id") UUID categoryId);
    }
}
