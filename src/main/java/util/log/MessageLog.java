/*
 * Keeps an in-memory log of timestamped messages and passes each new line to the registered
 * listeners. append formats the current time with the shared SimpleDateFormat and Calendar, wraps
 * the message in quotes followed by CRLF, stores it, and then notifies the listeners in list
 * order.
 */
package util.log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public abstract class MessageLog {

    private static LinkedList entries = new LinkedList();

    private static List listeners = new ArrayList();

    private static SimpleDateFormat dateFormat = new SimpleDateFormat(" - HH:mm:ss  dd-MM-yyyy ", Locale.getDefault());

    private static Calendar calendar = Calendar.getInstance();

    public static void append(String message) {

        // Only append adds entries, so removing the oldest when the count reaches 1000 keeps the
        // list at 1000 entries at most.
        if (entries.size() == 1000) {
            entries.removeFirst();
        }
        calendar.setTimeInMillis(System.currentTimeMillis());
        message = dateFormat.format(calendar.getTime()) + "\"" +
                message +
                "\"\r\n";
        entries.addLast(message);
        notifyListeners(message);
    }

    private static void notifyListeners(String message) {
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            ((Listener) iterator.next()).onMessage(message);
        }
    }

    public interface Listener {
        void onMessage(String message);
    }
}
