package cn.nortetro.ota.entry.order.extra;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.HttpHelper;
import cn.nortetro.ota.api.bean.LinkMan;
import cn.nortetro.ota.api.bean.ListsBean;
import cn.nortetro.ota.api.http.ApiObserver;
import cn.nortetro.ota.base.BaseActivity;
import cn.nortetro.ota.base.BasePresenter;
import cn.nortetro.ota.entry.mine.contact.AddContactsActivity;

import com.nortetro.library.base.AbsRlvAdapter;
import com.nortetro.library.utils.ToastUtils;

import java.util.ArrayList;

/**
 * Picks at most "maxsize" guests from the saved ones (extra "data" holds those chosen before) and
 * returns "maxsize" rows as "data": the picked guests, then typed-in names, then empty rows; a new
 * guest can be added on the way.
 */
public class ChoiceCheckInPersonActivity extends BaseActivity {
    private ArrayList<LinkMan> selected;
    private int maxSize;
    private AbsRlvAdapter<LinkMan> adapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_choice_checkin_person;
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
        // Only saved guests (those with an id) can be shown checked; names typed in on the order
        // page are kept aside and handed back after the checked ones while rooms remain.
        ArrayList<LinkMan> chosen = getIntent().getParcelableArrayListExtra("data");
        selected = new ArrayList<>();
        ArrayList<LinkMan> typed = new ArrayList<>();
        if (chosen != null) {
            for (LinkMan man : chosen) {
                if (!TextUtils.isEmpty(man.id)) {
                    selected.add(man);
                } else {
                    typed.add(man);
                }
            }
        }
        maxSize = getIntent().getIntExtra("maxsize", 1);
        findViewById(R.id.choice_person_back).setOnClickListener(v -> finish());
        findViewById(R.id.choice_person_add).setOnClickListener(v -> AddContactsActivity.editContact(this, null));
        findViewById(R.id.choice_person_done).setOnClickListener(v -> {
            // The caller replaces its guest rows with this list, so it holds one entry per room.
            ArrayList<LinkMan> guests = new ArrayList<>(selected);
            for (int i = 0; guests.size() < maxSize; i++) {
                guests.add(i < typed.size() ? typed.get(i) : new LinkMan());
            }
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("data", guests);
            setResult(RESULT_OK, intent);
            finish();
        });
        RecyclerView rlv = findViewById(R.id.choice_person_rlv);
        rlv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AbsRlvAdapter<LinkMan>(this, null) {
            @Override
            public int getLayoutRes() {
                return R.layout.item_choice_person;
            }

            @Override
            public void convert(ViewHolder holder, LinkMan item) {
                int index = indexOf(item);
                holder.setText(R.id.item_person_name, item.full_name)
                        .setText(R.id.item_person_phone, item.phone)
                        .setImageResource(R.id.item_person_check, index >= 0 ? R.mipmap.check : R.mipmap.uncheck)
                        .getConvertView().setOnClickListener(v -> toggle(item));
            }
        };
        rlv.setAdapter(adapter);
        loadGuests();
    }

    private void loadGuests() {
        showLoading();
        HttpHelper.convert(HttpHelper.getUserCenterService().getGuestList())
                .compose(bindUntilLife())
                .subscribe(new ApiObserver<ListsBean<LinkMan>>() {
                    @Override
                    public void onNext(ListsBean<LinkMan> bean) {
                        adapter.updateList(bean.list, false);
                        hideLoading();
                    }
                });
    }

    /**
     * Position of the guest in the chosen list, matched by id; -1 when not chosen.
     */
    private int indexOf(LinkMan man) {
        for (int i = 0; i < selected.size(); i++) {
            if (TextUtils.equals(man.id, selected.get(i).id)) {
                return i;
            }
        }
        return -1;
    }

    private void toggle(LinkMan man) {
        int index = indexOf(man);
        if (index >= 0) {
            selected.remove(index);
        } else if (selected.size() >= maxSize) {
            ToastUtils.show("最多选择" + maxSize + "位入住人");
            return;
        } else {
            selected.add(new LinkMan(man));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A guest was added: the list is loaded again to show it.
        if (requestCode == AddContactsActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            loadGuests();
        }
    }
}
