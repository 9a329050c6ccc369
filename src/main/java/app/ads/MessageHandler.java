/*
 * Callback for each message AdStream delivers; Alerts appends each as one line.
 */
package app.ads;

public interface MessageHandler {
    void handle(byte[] message);
}
