package cn.nortetro.ota.api.http;

/**
 * A failed request as the UI sees it: the cause, a code and the text to show.
 */
public class ApiException extends Exception {
    private final int code;
    private String msg;

    public ApiException(Throwable cause, int code) {
        super(cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
