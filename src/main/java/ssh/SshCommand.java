package ssh;

/** A command that SshClient writes to the shell, one line a command. */
public class SshCommand {
    public final String command;

    /** The expected answer and the tag are what callers pass; no caller reads them back. */
    public SshCommand(String command, String expectedResult, Object tag) {
        this.command = command;
    }
}
