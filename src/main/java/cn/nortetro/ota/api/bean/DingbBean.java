package cn.nortetro.ota.api.bean;

import com.nortetro.library.bean.ListData;

/**
 * Adds integral and integralRule strings to the library's ListData list.
 */
public class DingbBean<T> extends ListData<T> {
    public String integral;
    public String integralRule;
}
