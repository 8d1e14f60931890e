/*
 * Int constants for the two payment methods; the annotation is kept only in source.
 */
package cn.nortetro.ota.entry.pay;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PayWay {
    int ALI_PAY= 0x10;

    int WX_PAY = 0x20;

}
