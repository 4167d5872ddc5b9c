/*
 * Pairs a numeric status code with a message; both may stay unset.
 */
package app.model;

public final class StatusInfo {
    public int code;
    public String message;

    public StatusInfo() {
    }

    public StatusInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
