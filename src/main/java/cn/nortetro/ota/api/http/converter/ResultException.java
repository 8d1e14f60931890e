package cn.nortetro.ota.api.http.converter;

/**
 * A failure answered by the server: its code and message.
 */
public class ResultException extends RuntimeException {
    private final int errCode;

    public ResultException(int code, String msg) {
        super(msg);
        this.errCode = code;
    }

    public int getErrCode() {
        return errCode;
    }
}
