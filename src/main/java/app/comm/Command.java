/*
 * Holds a command code, channel and duration as shorts; the constructor narrows its int arguments,
 * so 40000 is stored as -25536.
 */
package app.comm;

public class Command {

    private short command;
    private short channel;
    private short duration;

    public Command(int command, int channel, int duration) {
        this.command = (short) command;
        this.channel = (short) channel;
        this.duration = (short) duration;
    }

    public int getChannel() {
        return channel;
    }

    public int getDuration() {
        return duration;
    }

    public short getCommand() {
        return command;
    }
}
