/*
 * Exchanges a username and password for a User with its token by POSTing them to the token
 * endpoint, using a Retrofit client built for this call only. A non-2xx reply becomes a
 * SyncException carrying the server's error body.
 */
package cz.mideza.timekeeper.data.sync;

import cz.mideza.timekeeper.Settings;
import cz.mideza.timekeeper.data.entities.User;

import java.io.IOException;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AuthHandler {
    public static User auth(String username, String password) throws IOException, SyncException {
        // A separate client built on each call from Settings.apiUrl with Gson conversion, not the
        // shared RetrofitFactory instance.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Settings.apiUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        TokenService service = retrofit.create(TokenService.class);
        AuthTokenReq atr = new AuthTokenReq(username, password);
        Response<User> res = service.getAuthToken(atr).execute();
        // On failure the error body text becomes the exception message; on success the parsed User
        // is returned as is.
        if (!res.isSuccessful()) throw new SyncException(res.errorBody().string());
        return res.body();
    }
}
