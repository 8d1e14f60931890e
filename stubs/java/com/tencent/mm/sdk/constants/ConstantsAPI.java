/* Stand-in for the WeChat SDK's constants, not the real SDK. */
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {
    int COMMAND_PAY_BY_WX = 5;
    /** Intent extra naming the kind of answer WeChat hands back. */
    String COMMAND_TYPE = "_wxapi_command_type";
}
