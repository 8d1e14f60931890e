/*
 * Base activity for screens that share through UMeng. It forwards every activity result to
 * UMShareAPI so that share results come back, and it releases UMShareAPI before the base teardown.
 * Its layout is 0, its presenter is null and its initData is empty.
 */
package cn.nortetro.ota.entry.extra;

import android.content.Intent;

import cn.nortetro.ota.base.BaseActivity;
import cn.nortetro.ota.base.BasePresenter;

import com.umeng.socialize.UMShareAPI;

//分享的Activity需要继承于此
public class ShareActivity<P extends BasePresenter> extends BaseActivity<P> {

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
  }

  @Override protected void onDestroy() {
    UMShareAPI.get(this).release();

    super.onDestroy();
  }

  @Override protected int getLayoutRes() {
    return 0;
  }

  @Override protected void initData() {

  }

  @Override protected P getPresenter() {
    return null;
  }
}
