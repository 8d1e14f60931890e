/*
 * Holds app update data from the server as strings: latest version, minimum code, release notes,
 * download url and a code.
 */
package cn.nortetro.ota.api.bean;

import java.io.Serializable;

public class VersionBean implements Serializable {
    public String now_version;
    public String min_code;
    public String update_info;
    public String url;
    public String code;
}
