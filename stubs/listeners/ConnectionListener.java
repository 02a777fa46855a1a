// Stand-in for Play services' connection callbacks and connection-failed listener.
package listeners;

public interface ConnectionListener {
    void onConnected();

    void onConnectionFailed(Exception error);
}
