/*
 * Adds a parameterless location() call to the AMap location callback interface.
 */
package cn.nortetro.ota.extra;

import com.amap.api.location.AMapLocationListener;

public interface ILocation extends AMapLocationListener {
   void location();
}
