package storage;

import java.util.ArrayList;
import java.util.List;

import app.comm.CommService;

/**
 * Keeps the OPEN payloads that the registered CommService receives, oldest first.
 */
public class DataStore {

    private static DataStore instance;

    private final List<byte[]> payloads = new ArrayList<>();

    /**
     * Gives the service a fresh store; called once from CommService.init.
     */
    public static void register(CommService service) {
        instance = new DataStore();
    }

    public static DataStore getInstance() {
        return instance;
    }

    public synchronized void store(byte[] payload) {
        payloads.add(payload);
    }
}
