/*
 * Runs a full sync for every entity type in a fixed order: races, categories, stages, competitors,
 * then results. The first exception stops the remaining handlers.
 */
package cz.mideza.timekeeper.data.sync;

import android.content.Context;

import java.io.IOException;

public class SyncData {
    public static void process(Context context) throws IOException, SyncException {
        new RaceHandler(context).sync();
        new CategoryHandler(context).sync();
        new StageHandler(context).sync();
        new CompetitorHandler(context).sync();
        new ResultHandler(context).sync();
    }
}
