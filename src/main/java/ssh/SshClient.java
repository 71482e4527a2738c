/*
 * Runs shell commands on the network's gateway router over SSH and reports the results through
 * CommandCallback. A public request checks the gateway and the busy flag and stores a
 * ConnectionInfo. connect then starts ConnectTask on a new thread, which opens a JSch session with
 * known-hosts checking and calls a ConnectionListener. On connection the request hands a command
 * queue to executeCommands, which opens one shell channel whose output is read on another thread.
 * Each time a line equal to the learned prompt arrives, sendNextCommand writes the next queued
 * command, or reports onSuccess with the collected lines once the queue is empty. Each request's
 * own callbacks close the shell and clear busy, so a second request is refused until then.
 */
package ssh;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.melviza.router.core.GUApplication;
import com.melviza.router.utils.NetworkInfo2;
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.Queue;

import log.Logger;

public class SshClient {

    /**
     * One JSch session per client; ConnectTask replaces it on each connect and closeShell
     * disconnects it.
     */
    private Session session;
    /**
     * The shell channel; null means executeCommands must open one before writing.
     */
    private Channel channel;
    private ConnectionInfo connectionInfo;
    private ConnectionListener connectionListener;
    private DataOutputStream writer;
    private BufferedReader reader;
    private CommandCallback callback;
    /**
     * Prompt learned from the output: the text up to the first '#' of the latest line that
     * contains one; it stays empty until such a line arrives.
     */
    private String prompt = "";
    /**
     * Lines read since the shell opened; it is replaced when the read loop starts and handed to
     * callbacks, so it may hold an earlier run's lines or be null.
     */
    private List<String> outputLines;
    /**
     * Commands still to send; sendNextCommand takes one each time the prompt appears.
     */
    private Queue<SshCommand> commandQueue;
    /**
     * Last command taken from the queue, reported to onError if reading fails.
     */
    private SshCommand currentCommand;

    /**
     * Set by each public request and cleared by its final callback; a request that finds it set
     * gets error 500 "ssh is running", because the session, shell and queue fields are shared.
     */
    private boolean busy = false;

    /**
     * Same text that fetchBuildNumber greps the nvram output for.
     */
    public static String buildNoPrefix = "buildno=";

    /**
     * The listener is kept in a field because ConnectTask, running on a new thread, reads it when
     * the connection attempt finishes.
     */
    private void connect(ConnectionListener listener) {
        connectionListener = listener;
        if (session != null && session.isConnected()) {
            return;
        }
        new Thread(new ConnectTask()).start();
    }

    /**
     * Tears down the shell and the session after a request; the session object is kept, and a
     * later connect replaces it.
     */
    private void closeShell() {
        // close session and channel
        if (session != null) {
            try {
                if (channel != null) {
                    channel.disconnect();
                    channel = null;
                }
                // The callback is cleared before the streams close, so if the read loop ends in an
                // exception when its reader closes, its callback check finds nothing to report to.
                callback = null;
                prompt = "";
                commandQueue = null;
                if (writer != null) {
                    writer.flush();
                    writer.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The session is disconnected even when closing the streams threw.
            session.disconnect();
        }
    }

    /**
     * Needs a connected session. It stores the queue and callback and opens the shell only if none
     * is open. It then sends the first command at once; later commands are sent by the read loop
     * as prompts appear.
     */
    private void executeCommands(@NonNull Queue<SshCommand> commandQueue, @NonNull CommandCallback callback) {
        if (session == null || !session.isConnected()) {
            // Code 500 with a null command marks a failure before any command ran.
            callback.onError(this, 500, null, "Not Connected", null);
            return;
        }
        this.commandQueue = commandQueue;
        this.callback = callback;
        if (channel == null) {
            try {
                openShell(session);
            } catch (Exception e) {
                Logger.info("HARDWARE", "Shell open exception:" + e.getMessage());
                if (this.callback != null) {
                    this.callback.onError(this, 500, null, "Shell open exception " + e.getMessage(), this.outputLines);
                }
                return;
            }
        }
        synchronized (this) {
            sendNextCommand();
        }
    }

    /**
     * Runs on its own thread for the life of the shell, collecting every line until the stream
     * ends or throws.
     */
    private void readOutput() {
        try {
            outputLines = new ArrayList<>();
            String line;
            while ((line = reader.readLine()) != null) {
                Logger.info("HARDWARE", "-----------------" + line);
                outputLines.add(line);
                // For example, the line "root@router:/tmp# ls" sets the prompt to
                // "root@router:/tmp#".
                if (line.contains("#")) {
                    String[] parts = line.split("#");
                    prompt = parts[0] + "#";
                }
                // A line that is only the prompt means the shell is idle, so the next command goes
                // out; with the queue empty, this reports success with all lines.
                if (!TextUtils.isEmpty(prompt) && line.trim().equals(prompt.trim())) {
                    sendNextCommand();
                }
            }
        } catch (Exception e) {
            // An exception occurred, notify the callback with a failure
            Logger.info("HARDWARE", " Exception " + e.getMessage() + "." + e.getCause() + "," + e.getClass());
            if (callback != null) {
                // The command in flight is passed on, so installRouter still parses the output
                // gathered before the failure.
                callback.onError(this, 500, currentCommand, " Exception " + e.getMessage() + "." + e.getCause() + "," + e.getClass(), outputLines);
            }
        }
    }

    /**
     * Opens an interactive shell channel, wraps its streams and starts the read loop; it throws if
     * the session is missing or not connected.
     */
    private void openShell(Session session) throws JSchException, IOException {
        if (session == null) {
            throw new NullPointerException("Session cannot be null!");
        } else if (!session.isConnected()) {
            throw new IllegalStateException("Session must be connected.");
        } else {
            this.channel = session.openChannel("shell");
            this.channel.connect();
            this.reader = new BufferedReader(new InputStreamReader(this.channel.getInputStream()));
            this.writer = new DataOutputStream(this.channel.getOutputStream());
            new Thread(this::readOutput).start();
        }
    }

    private void setConnectionInfo(ConnectionInfo connectionInfo) {
        this.connectionInfo = connectionInfo;
    }

    /**
     * Synchronized because both the caller of executeCommands and the read thread call it; a null
     * queue, as after closeShell, makes it do nothing.
     */
    private synchronized void sendNextCommand() {
        if (commandQueue != null) {
            currentCommand = commandQueue.poll();
            if (currentCommand != null) {
                writeCommand(currentCommand);
            } else {
                if (callback != null) {
                    callback.onSuccess(this, outputLines);
                }
            }
        }
    }

    private void writeCommand(SshCommand sshCommand) {
        if (writer != null) {
            try {
                // Each command ends with CR LF so the shell runs it as if typed.
                writer.writeBytes(sshCommand.command + "\r\n");
                writer.flush();
            } catch (IOException e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onError(this, 500, sshCommand, "Write exception " + e.getMessage(), outputLines);
                }
            }
        }
    }

    // Wraps a value in single quotes for the remote shell; empty values stay empty
    private static String shellQuote(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        // Each inner quote becomes '\'' so, for example, it's becomes 'it'\''s', and the shell
        // takes it as one literal word; an empty model name therefore leaves the install script
        // with one argument.
        return "'" + value.replace("'", "'\\''") + "'";
    }

    /**
     * Connects to the gateway on port 22 and runs one command that keeps only nvram lines
     * containing buildno=. Those lines go to resultCallback. Errors carry code 100 for no gateway,
     * 200 for a failed connection and 500 otherwise.
     */
    public void fetchBuildNumber(@NonNull String username, @NonNull String password, @NonNull final CommandCallback resultCallback) {
        String gateway = NetworkInfo2.getGateway(GUApplication.getInstance().getApplicationContext());
        if (TextUtils.isEmpty(gateway)) {
            Logger.info("HARDWARE", "Get plugin buildNo failed, could not get gateway IP");
            resultCallback.onError(this, 100, null, "gateway is empty", this.outputLines);
            return;
        }
        if (busy) {
            resultCallback.onError(this, 500, null, "ssh is running", this.outputLines);
            return;
        }
        busy = true;
        setConnectionInfo(new ConnectionInfo(username, gateway, password, 22));
        connect(new ConnectionListener() {
            @Override
            public void onConnected() {
                String command = "nvram show | grep buildno=";
                Queue<SshCommand> commandQueue = new LinkedList<>();
                commandQueue.offer(new SshCommand(command, null, null));
                executeCommands(commandQueue, new CommandCallback() {
                    @Override
                    public void onError(@NonNull SshClient sshClient, int errorCode, SshCommand sshCommand, @NonNull String errorMessage, List<String> lines) {
                        // The shell is closed before resultCallback runs and busy is cleared after
                        // it, so a new request started from inside resultCallback is refused.
                        closeShell();
                        resultCallback.onError(sshClient, 500, sshCommand, errorMessage, lines);
                        busy = false;
                    }

                    @Override
                    public void onSuccess(@NonNull SshClient sshClient, List<String> lines) {
                        closeShell();
                        resultCallback.onSuccess(sshClient, lines);
                        busy = false;
                    }
                });
            }

            @Override
            public void onDisconnected() {
                resultCallback.onError(SshClient.this, 200, null, "SSH disconnected", outputLines);
                busy = false;
            }
        });
    }

    /**
     * Downloads an install script from routerUrl onto the router, runs it with the brand and
     * model, and maps the number the script echoes to a result code. The codes are 0 for success,
     * 300 when the download fails or the file is missing, and 400 plus the script's exit status
     * otherwise; 500 means there was no usable output.
     */
    public void installRouter(@NonNull String username, @NonNull String password, int port, @NonNull String routerUrl, String brandName, String modelName, @NonNull final CommandCallback resultCallback) {
        String gateway = NetworkInfo2.getGateway(GUApplication.getInstance().getApplicationContext());
        if (TextUtils.isEmpty(gateway)) {
            Logger.info("HARDWARE", "Install router failed, could not get gateway IP");
            resultCallback.onError(this, 100, null, "gateway is empty", this.outputLines);
            return;
        }
        if (busy) {
            resultCallback.onError(this, 500, null, "ssh is running", this.outputLines);
            return;
        }
        busy = true;
        String localModelName = modelName;
        String localBrandName = brandName;
        // A missing model becomes empty and a missing brand a fixed default; both are then
        // lower-cased and trimmed, so " Model X " is passed as "model x".
        if (localModelName == null) {
            localModelName = "";
        }
        if (localBrandName == null) {
            localBrandName = "asus";
        }
        localBrandName = localBrandName.toLowerCase().trim();
        localModelName = localModelName.toLowerCase().trim();
        setConnectionInfo(new ConnectionInfo(username, gateway, password, port));
        // The four download attempts are chained with ||, so $? is the status of the last one
        // tried, and a nonzero status or a missing file echoes 300. Otherwise the script runs, and
        // its logs are printed only if it fails. The temporary files are then removed and its exit
        // status is echoed as the last output line before the prompt.
        String cmd = "rm " + "/tmp/install.sh" + ";\n"
                + "curl -k " + shellQuote(routerUrl) + " --output " + "/tmp/install.sh" + " || wget --no-check-certificate " + shellQuote(routerUrl) + " --output-document " + "/tmp/install.sh" + " || curl " + shellQuote(routerUrl) + " --output " + "/tmp/install.sh" + " || wget " + shellQuote(routerUrl) + " --output-document " + "/tmp/install.sh" + ";\n"
                + "if [ \"$?\" != \"0\" ];\n" + "then\n"
                + "    echo \"" + "300" + "\";\n" + "else\n"
                + "    if [ -f \"" + "/tmp/install.sh" + "\" ];\n" + "    then\n"
                + "        /bin/sh " + "/tmp/install.sh" + " " + shellQuote(localBrandName) + " " + shellQuote(localModelName) + ";\n" + "        install_return=\"$?\";\n"
                + "\n" + "        if [ \"${install_return}\" != \"0\" ];\n" + "        then\n"
                + "            cat /tmp/install.log;\n" + "            cat /tmp/monitor.log;\n" + "        fi;\n"
                + "        rm /tmp/install.log;\n" + "        rm /tmp/monitor.log;\n"
                + "        rm " + "/tmp/install.sh" + ";\n" + "        echo ${install_return};\n" + "    else\n"
                + "        echo \"" + "300" + "\";\n" + "    fi;\n" + "fi";
        connect(new ConnectionListener() {
            @Override
            public void onDisconnected() {
                resultCallback.onError(SshClient.this, 200, null, "SSH disconnected", outputLines);
                busy = false;
            }

            @Override
            public void onConnected() {
                Queue<SshCommand> commandQueue = new LinkedList<>();
                commandQueue.offer(new SshCommand(cmd, "0", null));
                executeCommands(commandQueue, new CommandCallback() {
                    // Reads the status from the second-to-last line, since the line after the echo
                    // is normally the prompt that ended the run; if that line is not a number, the
                    // last line is tried. Lines ending "2", "root@router:/tmp#" give 402, and
                    // "300" gives 300. A blank or twice unparsable line leaves exitCode 0 and
                    // gives 400, and fewer than two lines give 500.
                    private int parseResult(@NonNull SshClient sshClient, List<String> lines) {
                        int resultCode = 500;
                        if (lines != null && lines.size() > 1) {
                            int exitCode = 0;
                            boolean parseExceptionFlag = false;
                            String resultLine = lines.get(lines.size() - 2);
                            try {
                                if (!TextUtils.isEmpty(resultLine)) {
                                    exitCode = Integer.parseInt(resultLine);
                                    if (exitCode == 0) {
                                        return 0;
                                    }
                                }
                            } catch (Exception e) {
                                parseExceptionFlag = true;
                                e.printStackTrace();
                                Logger.warn("HARDWARE", "SSH install parse result-[" + resultLine + "] exception: " + e.getMessage());
                            }
                            if (parseExceptionFlag) {
                                resultLine = lines.get(lines.size() - 1);
                                try {
                                    if (!TextUtils.isEmpty(resultLine)) {
                                        exitCode = Integer.parseInt(resultLine);
                                        if (exitCode == 0) {
                                            return 0;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Logger.warn("HARDWARE", "SSH install parse result=[" + resultLine + "] exception: " + e.getMessage());
                                }
                            }
                            if (300 == exitCode) {
                                resultCode = 300;
                            } else {
                                resultCode = 400 + exitCode;
                            }
                        }
                        // Every nonzero result logs the full output collected by the read loop,
                        // joined with newlines.
                        StringBuilder builder = new StringBuilder();
                        for (String str : outputLines) {
                            builder.append(str);
                            builder.append("\n");
                        }
                        Logger.info("HARDWARE", "SSH install error: " + builder);
                        return resultCode;
                    }

                    @Override
                    public void onError(@NonNull SshClient sshClient, int errorCode, SshCommand sshCommand, @NonNull String errorMessage, List<String> lines) {
                        closeShell();
                        // A command is set only when reading or writing failed after the script
                        // was sent, so the partial output may still hold a status; a null command
                        // means nothing ran, and the original message is passed on.
                        if (sshCommand != null) {
                            int resultCode = parseResult(sshClient, lines);
                            if (resultCode == 0) {
                                resultCallback.onSuccess(sshClient, lines);
                            } else {
                                resultCallback.onError(sshClient, resultCode, null, "ERROR", lines);
                            }
                        } else {
                            resultCallback.onError(sshClient, 500, sshCommand, errorMessage, lines);
                        }
                        busy = false;
                    }

                    @Override
                    public void onSuccess(@NonNull SshClient sshClient, List<String> lines) {
                        closeShell();
                        int resultCode = parseResult(sshClient, lines);
                        if (resultCode == 0) {
                            resultCallback.onSuccess(sshClient, lines);
                        } else {
                            resultCallback.onError(sshClient, resultCode, null, "ERROR", lines);
                        }
                        busy = false;
                    }
                });
            }
        });
    }

    /**
     * Treats a connected session as a valid login: no shell is opened, the session is closed at
     * once, and the output list passed on is whatever an earlier run left.
     */
    public void verifyLogin(@NonNull String username, @NonNull String password, int port, @NonNull final CommandCallback resultCallback) {
        String gateway = NetworkInfo2.getGateway(GUApplication.getInstance().getApplicationContext());
        if (TextUtils.isEmpty(gateway)) {
            Logger.info("HARDWARE", "SSL login failed, could not get gateway IP");
            resultCallback.onError(this, 100, null, "gateway is empty", this.outputLines);
            return;
        }
        if (busy) {
            resultCallback.onError(this, 500, null, "ssh is running", this.outputLines);
            return;
        }
        busy = true;
        setConnectionInfo(new ConnectionInfo(username, gateway, password, port));
        connect(new ConnectionListener() {
            @Override
            public void onDisconnected() {
                resultCallback.onError(SshClient.this, 200, null, "SSH disconnected", outputLines);
                busy = false;
            }

            @Override
            public void onConnected() {
                closeShell();
                resultCallback.onSuccess(SshClient.this, outputLines);
                busy = false;
            }
        });
    }

    /**
     * A router's host key is kept in the app's known_hosts the first time it is met ("no" adds it)
     * and must match from then on ("yes").
     */
    static String hostKeyChecking(JSch jsch, String host, int port) throws JSchException, IOException {
        // createNewFile makes an empty file on first use, so JSch has a known_hosts file to load.
        File knownHosts = new File(GUApplication.getInstance().getFilesDir(), "known_hosts");
        knownHosts.createNewFile();
        jsch.setKnownHosts(knownHosts.getPath());
        // Ports other than 22 use the known_hosts form [host]:port; for example, host h on port
        // 2222 gives "[h]:2222".
        String name = port == 22 ? host : "[" + host + "]:" + port;
        // Keys of any type stored under that name count as known.
        return jsch.getHostKeyRepository().getHostKey(name, null).length == 0 ? "no" : "yes";
    }

    /**
     * Runs on a background thread. It builds a session from connectionInfo, which also answers
     * JSch's password prompt, connects, and tells the listener whether that worked. The listener
     * callbacks, and with them each request's command run, start on this thread.
     */
    public class ConnectTask implements Runnable {
        @Override
        public void run() {
            JSch jsch = new JSch();
            // Cleared first, so the check below judges only this attempt.
            session = null;
            try {
                session = jsch.getSession(connectionInfo.getUsername(), connectionInfo.getHost(), connectionInfo.getPort());
                session.setUserInfo(connectionInfo);
                Properties config = new Properties();
                config.setProperty("StrictHostKeyChecking", hostKeyChecking(jsch, connectionInfo.getHost(), connectionInfo.getPort()));
                session.setConfig(config);
                session.connect();
            } catch (JSchException e) {
                Logger.info("HARDWARE", "JschException: " + e.getMessage() + ", Fail to get session " + connectionInfo.getUsername() + ", " + connectionInfo.getHost());
            } catch (Exception e) {
                Logger.info("HARDWARE", "Exception:" + e.getMessage());
            }
            // Any exception ends up here as onDisconnected, which each request reports as code
            // 200.
            if (connectionListener != null) {
                if (session != null && session.isConnected()) {
                    connectionListener.onConnected();
                } else {
                    connectionListener.onDisconnected();
                }
            }
        }
    }

}
