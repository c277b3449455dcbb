// Stand-in for Architectury's EnvExecutor. The stand-in host always runs a client with its integrated
// server, so the environment is the client.
package dev.architectury.utils;

import java.util.function.Supplier;

public class EnvExecutor {
    public static void runInEnv(Env type, Supplier<Runnable> runnableSupplier) {
        if (type == Env.CLIENT) {
            runnableSupplier.get().run();
        }
    }
}
