/*
 * Logs in from the button: the typed text is read on the UI thread and login then runs on a new
 * thread. A log-in answered by the server stores the returned user, after setCredentials, so that
 * a later attempt without a server can look it up by username and compare the password hash.
 * Either path ends by making the user current and navigating to the races from the UI thread.
 */
package cz.mideza.timekeeper.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.navigation.fragment.NavHostFragment;

import cz.mideza.timekeeper.R;
import cz.mideza.timekeeper.TimekeeperContext;
import cz.mideza.timekeeper.data.Utils;
import cz.mideza.timekeeper.data.entities.User;
import cz.mideza.timekeeper.data.sync.AuthHandler;
import cz.mideza.timekeeper.data.sync.SyncException;
import cz.mideza.timekeeper.ui.AFragment;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

/**
 * Logs the user in against the server, or off-line as a user stored by an earlier log-in, then
 * opens the races.
 */
public class LoginFragment extends AFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_login, container, false);
        EditText etUsername = v.findViewById(R.id.etUsername);
        EditText etPassword = v.findViewById(R.id.etPassword);

        v.findViewById(R.id.btnLogin).setOnClickListener(view -> {
            // Read here, on the UI thread, so the worker gets plain strings and never touches the
            // views.
            String username = etUsername.getText().toString();
            String password = etPassword.getText().toString();
            // The request blocks, so it runs off the UI thread.
            new Thread(() -> login(username, password)).start();
        });
        return v;
    }

    private void login(String username, String password) {
        try {
            User user;
            try {
                // An IOException from this call falls back to the stored user, while a
                // SyncException skips the fallback and is shown as is by the outer catch.
                user = AuthHandler.auth(username, password);
                user.setCredentials(username, password);
                // Saved with the credentials set so the off-line path below can check them later.
                getDb().userDao().insert(user);
            } catch (IOException e) {
                // No server: a stored user whose password hash matches logs in without a token.
                user = getDb().userDao().getByUsername(username);
                // An unknown username and a hash mismatch fail alike; the toast then names the
                // network error, not the password check.
                if (user == null || !user.password.equals(Utils.getHash(password))) {
                    toast("Login failed! " + e, Toast.LENGTH_LONG);
                    return;
                }
            }
            // Set before navigating so the next screen finds the user already in place.
            TimekeeperContext.setCurrentUser(user);
            // This method runs on the worker thread, so navigation is handed to uiThread.
            uiThread(() -> NavHostFragment.findNavController(LoginFragment.this).navigate(R.id.action_LoginFragment_to_RacesFragment));
        } catch (SyncException e) {
            toast(e.getMessage(), Toast.LENGTH_LONG);
        } catch (NoSuchAlgorithmException e) {
            // getHash throws this when SHA-256 is unavailable.
            toast("Login failed! " + e, Toast.LENGTH_LONG);
        }
    }
}
