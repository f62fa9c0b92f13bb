/*
 * Runs Command objects one at a time, in posting order, on a private HandlerThread. post counts
 * each task as pending under the dispatcher's lock, and each task decrements the count after
 * running; when it reaches zero the thread quits and the shared instance is cleared, so the next
 * getInstance call builds a new dispatcher with a fresh thread. Example: two posts raise the count
 * to 2, the first task leaves 1 and the thread keeps running, the second leaves 0 and ends it.
 */
package app.comm;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

public class CommandDispatcher {

    public static String TAG = "CommandDispatcher";
    private static CommandDispatcher instance;

    private HandlerThread thread = new HandlerThread("CommandHandler Thread");
    private Handler handler;
    private int pendingCount;

    private class CommandTask implements Runnable {

        private Command command;

        public CommandTask(Command aCommand) {
            command = aCommand;
        }

        @Override
        public void run() {

            // Keeps only the high byte: 4103 & 0xFF00 gives 4096, so that command passes the check
            // below.
            short cmdType = (short) (command.getCommand() & (short) 0xFF00);
            if (cmdType == 4096) {
                // Duration is held as a short, so the largest value, 32767 s, becomes 32,767,000
                // ms, which still fits in an int.
                int duration_ms = command.getDuration()*1000;
                int channel = command.getChannel();
                Log.d(TAG, "command received. duration in sec: %d" + duration_ms/1000);
                switch (command.getCommand()) {
                    case 4103:
                        Log.d(TAG, "CommandTypes.MESSAGE_TO_DRIVER");
                        Activity act = new Activity();
                }
            }

            // Shut the handler thread down once no commands are pending.
            synchronized (CommandDispatcher.this) {
                --pendingCount;
                if (pendingCount <= 0) {
                    thread.quit();
                    instance = null;
                }
            }
        }
    }

    private CommandDispatcher() {
        thread.start();
        handler = new Handler(thread.getLooper());
        pendingCount = 0;
    }

    public static CommandDispatcher getInstance() {
        if (instance == null) {
            instance = new CommandDispatcher();
        }
        return instance;
    }

    public synchronized void post(Command aCommand) {
        CommandTask task = new CommandTask(aCommand);
        ++pendingCount;
        handler.post(task);
    }
}
