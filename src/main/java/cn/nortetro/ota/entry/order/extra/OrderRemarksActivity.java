/*
 * Edits a free-text order remark. The field is filled from the "data" extra, and preset phrases
 * from the LIST extra are shown as wrapping chips; tapping a chip appends its text. Save returns
 * the trimmed text as "data" with RESULT_OK, while back closes without setting a result. Both
 * paths hide the soft keyboard through finish.
 */
package cn.nortetro.ota.entry.order.extra;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.nortetro.ota.R;
import cn.nortetro.ota.base.BaseActivity;
import cn.nortetro.ota.base.BasePresenter;

import com.nortetro.library.base.AbsRlvAdapter;
import com.nortetro.library.utils.SoftInputUtils;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

public class OrderRemarksActivity extends BaseActivity {
  /**
   * Extra key for the list of preset phrases.
   */
  public static final String LIST = "list";
  @BindView(R.id.remark_input)
  EditText remarkInput;
  @BindView(R.id.remark_rlv)
  RecyclerView rlv;

  @Override
  protected int getLayoutRes() {
    return R.layout.activity_order_remark;
  }

  @Override
  protected BasePresenter getPresenter() {
    return null;
  }

  @Override
  protected boolean isUseFullScreenMode() {
    return true;
  }

  @Override
  protected void initData() {
    String content = getIntent().getStringExtra("data");
    if (!TextUtils.isEmpty(content)) {
      remarkInput.setText(content);
    }
    // Focus and a cursor at the end let the user keep typing after the pre-filled text.
    remarkInput.requestFocus();
    remarkInput.setSelection(remarkInput.length());

    // Phrases run left to right and wrap onto new rows.
    FlexboxLayoutManager manager = new FlexboxLayoutManager(this);
    manager.setFlexDirection(FlexDirection.ROW);
    manager.setFlexWrap(FlexWrap.WRAP);
    rlv.setLayoutManager(manager);
    rlv.setAdapter(new AbsRlvAdapter<String>(this, getIntent().getStringArrayListExtra(LIST)) {
      @Override
      public int getLayoutRes() {
        return R.layout.item_remark_text;
      }

      @Override
      public void convert(ViewHolder holder, String s) {
        // Appends the phrase with no separator. For example, text "A" and phrase "B" give "AB",
        // and the cursor moves to the end.
        holder.setText(R.id.textview, s).setOnClickListener(R.id.textview, v -> {
          String content = remarkInput.getText().toString();
          StringBuffer buffer = new StringBuffer();
          if (!TextUtils.isEmpty(content)) {
            buffer.append(content);
          }
          if (!TextUtils.isEmpty(s)) {
            buffer.append(s);
          }
          remarkInput.setText(buffer.toString());
          remarkInput.setSelection(remarkInput.length());
        });
      }
    });
  }

  @OnClick({R.id.remark_back, R.id.remark_save})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.remark_back:
        finish();
        break;
      case R.id.remark_save:
        save();
        break;
    }
  }

  private void save() {
    // Leading and trailing spaces are trimmed. An empty string is still returned as a successful
    // result.
    String content = remarkInput.getText().toString().trim();
    Intent intent = new Intent();
    intent.putExtra("data", content);
    setResult(RESULT_OK, intent);
    finish();
  }


  @Override
  public void finish() {
    // Every close path, including save, comes through here, so the keyboard is hidden before the
    // activity ends.
    SoftInputUtils.closeSoftInput(remarkInput);
    super.finish();
  }
}
