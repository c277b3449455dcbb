package me.telnero.catoapi.env;

import dev.architectury.utils.Env;
import dev.architectury.utils.EnvExecutor;

public final class CatoEnv {
    /**
     * Runs the task only on a physical client; a dedicated server skips it.
     */
    public static void runOnClient(Runnable task) {
        // The task is wrapped in a supplier that is evaluated only in the client environment.
        EnvExecutor.runInEnv(Env.CLIENT, () -> task);
    }
}
