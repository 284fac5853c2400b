/*
 * Holds the selected race, stage and user as static state shared by the whole process. Each setter
 * overwrites the previous value.
 */
package cz.mideza.timekeeper;

import cz.mideza.timekeeper.data.entities.Race;
import cz.mideza.timekeeper.data.entities.Stage;
import cz.mideza.timekeeper.data.entities.User;

public class TimekeeperContext {
    /**
     * All three fields are null until their setters are first called.
     */
    private static Race currentRace;
    private static Stage currentStage;
    private static User currentUser;

    public static Race getCurrentRace() {
        return currentRace;
    }

    public static void setCurrentRace(Race r) {
        currentRace = r;
    }

    public static Stage getCurrentStage() {
        return currentStage;
    }

    public static void setCurrentStage(Stage s) {
        currentStage = s;
    }

    public static User getCurrentUser() {
        return currentUser;
    }

    public static void setCurrentUser(User s) {
        currentUser = s;
    }
}
