/*
 * Request body for the token endpoint; Gson serializes the two fields under the names username and
 * password.
 */
package cz.mideza.timekeeper.data.sync;

class AuthTokenReq {
    final String username;
    final String  password;

    public AuthTokenReq(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
