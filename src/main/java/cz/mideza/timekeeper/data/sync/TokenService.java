/*
 * Retrofit interface that POSTs the credentials to obtain_auth_token/ and maps the JSON reply onto
 * a User, including its token.
 */
package cz.mideza.timekeeper.data.sync;

import cz.mideza.timekeeper.data.entities.User;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

interface TokenService {
    @POST("obtain_auth_token/")
    Call<User> getAuthToken(@Body AuthTokenReq req);
}
