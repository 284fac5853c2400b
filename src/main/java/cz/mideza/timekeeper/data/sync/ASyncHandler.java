/*
 * Two-way sync for one entity type between the local Room database and the REST server. sync first
 * pulls the full server list and merges it into local rows, then pushes every local row of the
 * current user that has no sync stamp or was edited after it. Subclasses supply the HTTP calls and
 * DAO operations, while this class owns the order and the conflict rules. Every request uses
 * blocking execute(), so sync must run off the Android main thread.
 */
package cz.mideza.timekeeper.data.sync;

import android.content.Context;

import cz.mideza.timekeeper.TimekeeperContext;
import cz.mideza.timekeeper.data.AppDb;
import cz.mideza.timekeeper.data.AppDbFactory;
import cz.mideza.timekeeper.data.entities.ASyncable;

import java.io.IOException;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public abstract class ASyncHandler<TEntity extends ASyncable<TKey>, TKey> {

    protected AppDb appDb;

    public ASyncHandler(Context context) {
        this.appDb = AppDbFactory.getAppDb(context);
    }

    /**
     * Builds the Authorization header as "Token " plus the current user's token, so a signed-in
     * user with a token is required.
     */
    private String getAuth() {
        return "Token " + TimekeeperContext.getCurrentUser().token;
    }

    /**
     * Any failed request throws SyncException with the server's error body; rows already written
     * before the failure stay as they are.
     */
    public void sync() throws IOException, SyncException {
        Response<List<TEntity>> res = getFromServer(getAuth()).execute();
        if (!res.isSuccessful()) throw new SyncException(res.errorBody().string());

        // Apply server changes to the local database
        for(TEntity incoming: res.body()) {
            // Looks up the local copy by the same key to decide between delete, update and insert.
            TEntity existing = getLocal(incoming.getId());
            // Stamps pulled rows as synced now in UTC, so a row inserted here has synced later
            // than its server modified and is not pushed back in the same run.
            incoming.synced = OffsetDateTime.now(ZoneOffset.UTC);

            // A server deletion mark removes the local row if there is one; a deleted row unknown
            // locally is ignored.
            if (incoming.deletedAt != null) {
                if (existing != null) {
                    deleteLocal(incoming);
                }
            } else if (existing != null) {
                // The server copy wins only when strictly newer: server modified 10:05 over local
                // 10:00 replaces the row, while equal stamps keep the local one.
                if (incoming.modified.isAfter(existing.modified)) {
                    // The replaced row keeps the local copy's old sync stamp instead of now; if
                    // that stamp is earlier than incoming.modified, the push loop below sends the
                    // row back in this run.
                    incoming.synced = existing.synced;
                    // Runs before the write so the subclass can copy local values into incoming.
                    handleIncomingUpdate(incoming, existing);
                    updateLocal(incoming);
                }
            } else {
                insertLocal(incoming);
            }
        }

        // Push local entities that were never synced or modified since the last sync
        List<TEntity> fromDbs = getLocal(TimekeeperContext.getCurrentUser().id);
        for(TEntity fromDb: fromDbs) {
            // A null synced means never sent; otherwise, for example, synced 10:00 and modified
            // 10:03 means an unsent edit.
            if (fromDb.synced == null || fromDb.synced.isBefore(fromDb.modified)) {
                if (isDeletedLocally(fromDb)) {
                    Response<Void> resDelete = deleteFromServer(getAuth(), fromDb.getId()).execute();
                    if (!resDelete.isSuccessful()) {
                        // A 404 counts as done, since the server no longer has the row, so the
                        // local delete still happens.
                        if (resDelete.code() != 404)
                            throw new SyncException(resDelete.errorBody().string());
                    }
                    // The row is removed locally only after the server delete succeeded or
                    // returned 404.
                    deleteLocal(fromDb);
                } else {
                    // A PUT to the row's id path serves for both create and update; the response
                    // body is not read.
                    Response<TEntity> resSave = putToServer(getAuth(), fromDb.getId(), fromDb).execute();
                    if (!resSave.isSuccessful()) throw new SyncException(resSave.errorBody().string());

                    // Stamped after the server accepted the row, so the row is skipped on the next
                    // run unless it is edited again.
                    fromDb.synced = OffsetDateTime.now();
                    updateLocal(fromDb);
                }
            }
        }
    }

    /**
     * Default for types without a local deletion flag: every pending row is pushed with PUT.
     */
    protected boolean isDeletedLocally(TEntity entity) {
        return false;
    }

    /**
     * Reached only when isDeletedLocally returns true, so a subclass overriding one must override
     * the other.
     */
    protected Call<Void> deleteFromServer(String auth, TKey id) {
        throw new UnsupportedOperationException();
    }
    public abstract Call<List<TEntity>> getFromServer(String auth);
    public abstract Call<TEntity> putToServer(String auth, TKey id, TEntity entity);
    public abstract TEntity getLocal(TKey id);
    public abstract List<TEntity> getLocal(long ownerId);
    public abstract void deleteLocal(TEntity entity);
    public abstract void updateLocal(TEntity entity);
    public abstract void insertLocal(TEntity entity);
    /**
     * Hook called only when a strictly newer server copy is about to replace an existing local
     * row.
     */
    public abstract void handleIncomingUpdate(TEntity incoming, TEntity existing);
}
