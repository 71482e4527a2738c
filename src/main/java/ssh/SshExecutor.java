/*
 * Opens a new JSch session for each script using the given config, runs the script on an exec
 * channel, and hands the callback a Response made from the exit status and the output. execute
 * returns at once and the callback runs on the new thread, never the caller's, so any UI work must
 * be posted back. Every failure, from login to the read, becomes code -1 with the exception's
 * message. The session is disconnected in every case.
 */
package ssh;

import androidx.annotation.NonNull;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import log.Logger;

/**
 * Runs a script over SSH (an exec channel) on its own thread and answers the script's exit status
 * and output; -1 and the error's message when it could not run.
 */
public class SshExecutor {

    public interface Callback {
        void onResponse(Response response);
    }

    public static class Response {
        private final int code;
        private final String message;

        Response(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    public void execute(@NonNull SshConfig config, @NonNull String script, @NonNull Callback callback) {
        new Thread(() -> callback.onResponse(run(config, script))).start();
    }

    private Response run(SshConfig config, String script) {
        Session session = null;
        try {
            JSch jsch = new JSch();
            session = jsch.getSession(config.username, config.host, config.port);
            session.setPassword(config.password);
            // The host key policy for this host and port is taken from SshClient.hostKeyChecking.
            session.setConfig("StrictHostKeyChecking", SshClient.hostKeyChecking(jsch, config.host, config.port));
            session.connect(config.timeout);
            ChannelExec channel = (ChannelExec) session.openChannel("exec");
            channel.setCommand(script);
            InputStream in = channel.getInputStream();
            channel.connect(config.timeout);
            // Reads until the remote side closes the stream, so this blocks for as long as the
            // script runs.
            String output = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            long end = System.currentTimeMillis() + config.timeout;
            // Waits at most one more timeout period for the close, then reads the exit status
            // whether or not the close came.
            while (!channel.isClosed() && System.currentTimeMillis() < end) {
                Thread.sleep(10); // the exit status comes with the channel's close
            }
            channel.disconnect();
            return new Response(channel.getExitStatus(), output);
        } catch (Exception e) {
            Logger.warn("HARDWARE", "SSH execute failed: " + e.getMessage());
            return new Response(-1, String.valueOf(e.getMessage()));
        } finally {
            if (session != null) {
                session.disconnect();
            }
        }
    }
}
