/*
 * Result holder built in one of two ways: data with a response code, or an error title with a
 * message; the unused fields keep their defaults.
 */
package app.ui2;

public class Payload {
    public Object payload;
    public int code;
    public String message;
    public String title;

    public Payload(Object data, int codeResponse) {
        this.payload = data;
        this.code = codeResponse;

    }

    public Payload(String titleError, String message) {
        this.title = titleError;
        this.message = message;

    }
}
