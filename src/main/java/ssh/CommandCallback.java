/*
 * Reports an SSH run's result: output lines on success, or code, command, message and lines on
 * error.
 */
package ssh;

import androidx.annotation.NonNull;

import java.util.List;

public interface CommandCallback {
    void onSuccess(@NonNull SshClient sshClient, List<String> lines);

    void onError(@NonNull SshClient sshClient, int errorCode,SshCommand command, @NonNull String errorMessage, List<String> lines);
}
