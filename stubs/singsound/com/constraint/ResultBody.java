// Stands in for the SingSound evaluation SDK (com.constraint.ResultBody): how an evaluation ended;
// code 0 is success.
package com.constraint;

public class ResultBody {
    private int code;
    private String message;

    public ResultBody() {
    }

    public ResultBody(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
