/*
 * Builds an "am start" shell command by appending -a, -f and -d options in the order their setters
 * are called, then runs it with Runtime.exec. isCmdStartActivity reads the meta-data flag that
 * sends callers down this path. get returns a new builder each time, so commands never share text.
 */
package com.jalnoren.utils;

import com.jalnoren.app.App;

/**
 * Starts an activity through the shell's "am start", for devices (kids' pads) whose launcher blocks
 * intents from apps: those builds say so with the meta-data CMD_START_ACTIVITY.
 */
public class ShellCmdBuilder {
    private final StringBuilder cmd = new StringBuilder("am start");

    public static boolean isCmdStartActivity() {
        return App.getMetaData().getBoolean("CMD_START_ACTIVITY");
    }

    public static ShellCmdBuilder get() {
        return new ShellCmdBuilder();
    }

    public ShellCmdBuilder setAction(String action) {
        cmd.append(" -a ").append(action);
        return this;
    }

    public ShellCmdBuilder addFlags(int flags) {
        cmd.append(" -f ").append(flags);
        return this;
    }

    public ShellCmdBuilder setDataUri(String uri) {
        cmd.append(" -d ").append(uri);
        return this;
    }

    public void execShellCmd() {
        try {
            // A failure to exec is only logged, and the caller gets no result.
            final Process process = Runtime.getRuntime().exec(cmd.toString());
            // A background thread waits for the command to end, then closes its three streams and
            // destroys the process, so the caller never blocks.
            new Thread(() -> {
                try {
                    process.waitFor();
                } catch (InterruptedException e) {
                    BBLogUtil.e(e);
                } finally {
                    try {
                        process.getOutputStream().close();
                        process.getInputStream().close();
                        process.getErrorStream().close();
                    } catch (Exception e) {
                        BBLogUtil.e(e);
                    }
                    process.destroy();
                }
            }).start();
        } catch (Exception e) {
            BBLogUtil.e(e);
        }
    }
}
