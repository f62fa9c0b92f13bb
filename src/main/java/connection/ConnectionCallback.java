package connection;

/**
 * Lets a fragment ask its host screen to show another alarm animation or fragment code.
 */
public interface ConnectionCallback {
    void updateAlarmAnimation(int type);
}
