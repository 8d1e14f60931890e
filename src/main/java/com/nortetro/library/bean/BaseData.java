package com.nortetro.library.bean;

/**
 * The server's answer envelope: {"success","code","msg","data"}.
 */
public class BaseData<T> {
    public boolean success;
    public int code;
    public String msg;
    public T data;
}
