/*
 * Runs RegisterManager's secondary-mode client in a child JVM with no licence service running and
 * reads its printed output to check that the lookup failed with a RemoteException and nothing was
 * registered.
 */
package com.ixnelix.registertoolkit.register;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RegisterClientTest {

    @Test
    void withoutALicenceServiceTheLookupIsRefusedAndNothingIsRegistered(@TempDir Path dir) throws Exception {
        // the client installs a security manager, so it runs in a JVM of its own, under a policy that lets it look up
        Path policy = Files.writeString(dir.resolve("all.policy"), "grant { permission java.security.AllPermission; };");
        // The child uses this JVM's java binary and class path; the == form makes the given policy
        // file the only policy, and merging stderr into stdout puts the exception trace into the
        // same output.
        Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Djava.security.policy==" + policy, "-cp", System.getProperty("java.class.path"), Client.class.getName())
                .redirectErrorStream(true).start();
        // Reading all output before waiting keeps the child from blocking on a full pipe.
        String output = new String(process.getInputStream().readAllBytes());
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        assertTrue(output.contains("java.rmi.RemoteException") && output.contains("refused"), output);
    }

    static class Client {
        public static void main(String[] args) {
            RegisterManager.initManager(RegisterManager.MODE_SECONDARY);
            int code = RegisterManager.startClient("", "", null, true);
            // Prints refused only when the code is not CODE_1 and the status is not 1, so either
            // sign of success prints accepted.
            System.out.println(code != RegisterClient.CODE_1 && RegisterManager.getStatus() != 1 ? "refused" : "accepted");
        }
    }
}
