/*
 * Shows one editable guest row, with a name and a phone, for each LinkMan in a RecyclerView and
 * writes every edit straight back into that LinkMan. addPerson and removePerson grow or shrink the
 * rows to a given count. checkPersonInfo validates all rows before submission. getPersonList,
 * getPersons and getModifyPersons export only rows that have a name, as LinkMan objects, as a JSON
 * string or as SimpleLinkMan2 objects. Text watchers are kept as view tags, so a recycled row
 * drops the previous item's watchers before new ones are attached.
 */
package cn.nortetro.ota.entry.order.ordergenerate;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import cn.nortetro.ota.R;
import cn.nortetro.ota.api.bean.LinkMan;
import cn.nortetro.ota.api.bean.SimpleLinkMan;
import cn.nortetro.ota.api.bean.SimpleLinkMan2;
import cn.nortetro.ota.utils.PhoneUilts;

import com.nortetro.library.base.AbsRlvAdapter;
import com.nortetro.library.utils.JsonUtils;
import com.nortetro.library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderCheckInPersonAdapter extends AbsRlvAdapter<LinkMan> {


    public boolean isOnlyLoadLocal() {
        return mOnlyLoadLocal;
    }

    public void setOnlyLoadLocal(boolean onlyLoadLocal) {
        this.mOnlyLoadLocal = onlyLoadLocal;
    }

    private boolean mOnlyLoadLocal;
    /**
     * Scratch list of phones already seen, refilled by each checkPersonInfo call to find
     * duplicates.
     */
    private ArrayList<String>phones =new ArrayList<>();

    public OrderCheckInPersonAdapter(Context mContext, List<LinkMan> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when rows are removed.
        return position;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_checkin_person;
    }

    @Override
    public void convert(ViewHolder holder, final LinkMan item) {
        final int position = holder.getAdapterPosition();
        final EditText nameView = (EditText) holder.getView(R.id.item_checkin_name);
        // The tag, keyed by the view's own id, holds the watcher attached the last time this view
        // was bound.
        Object tag = nameView.getTag(R.id.item_checkin_name);
        final EditText phoneView = (EditText) holder.getView(R.id.item_checkin_phone);
        // Labels count from 1: position 0 shows guest 1.
        holder.setText(R.id.item_checkin_roomname, "入住人" + (position + 1));
        // The old watcher must go before setText; otherwise setting this item's name would fire
        // the previous item's watcher and overwrite that other LinkMan.
        if (tag != null
                && tag instanceof TextWatcher) {
            nameView.removeTextChangedListener((TextWatcher) tag);
        }
        nameView.setHint(String.format("房间%s，每间须填写1人姓名", position + 1));
        nameView.setText(item.full_name);
        // 名字输入框改变listener
        TextWatcher nTextWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit sets id to null. Clearing the name resets name, certificate and id to
                // empty, but phoneView.setText("") then fires the phone watcher, which sets id
                // back to null and phone to empty.
                item.id = null;
                if (TextUtils.isEmpty(s.toString())) {
                    item.full_name = "";
                    item.certificate = "";
                    item.id = "";
                    phoneView.setText("");
                } else {
                    item.full_name = s.toString();
                }
            }
        };
        nameView.addTextChangedListener(nTextWatcher);
        nameView.setTag(R.id.item_checkin_name, nTextWatcher);
        tag = phoneView.getTag(R.id.item_checkin_phone);
        if (tag != null
                && tag instanceof TextWatcher) {
            phoneView.removeTextChangedListener((TextWatcher) tag);
        }
        phoneView.setHint(String.format("房间%s，输入手机号", position + 1));
        // setText runs after the old watcher is removed and before the new one is added, so
        // binding a row does not change item.id or item.phone.
        phoneView.setText(item.phone);
        // 电话输入框改变listener
        TextWatcher pTextWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                item.id = null;
                item.phone = s.toString();
            }
        };
        phoneView.addTextChangedListener(pTextWatcher);
        phoneView.setTag(R.id.item_checkin_phone, pTextWatcher);

        // The underline is hidden on the last row only.
        holder.setVisible(R.id.item_checkin_underline, position != getItemCount() - 1);
        // Puts the cursor at the end of whichever field holds focus after binding has reset its
        // text.
        if (nameView.hasFocus()) {
            nameView.setSelection(nameView.getText().length());
        }else if(phoneView.hasFocus()){
            phoneView.setSelection(phoneView.getText().length());
        }
    }

    public void removePerson(int num) {
        // Deletes from the end down to index num: with num 3 and 5 rows, indices 4 and 3 go and 3
        // rows remain. A num at or above the count removes nothing.
        for (int i = getItemCount() - 1; i >= num; i--) {
            mDatas.remove(i);
        }
        notifyDataSetChanged();
    }

    public void addPerson(int num) {
        // Appends empty LinkMans until there are num rows: with 2 rows and num 4, two are added. A
        // num at or below the count adds nothing.
        for (int i = getItemCount(); i < num; i++) {
            mDatas.add(new LinkMan());
        }
        notifyDataSetChanged();
    }

    public ArrayList<LinkMan> getPersonList() {
        List<LinkMan> datas = getDatas();
        ArrayList<LinkMan> list = new ArrayList<>();
        // Rows with an empty name are skipped; each kept row becomes a new LinkMan built from it.
        for (int i = 0, size = datas.size(); i < size; i++) {
            LinkMan p = getItem(i);
            if (!TextUtils.isEmpty(p.full_name)) {
                list.add(new LinkMan(p));
            }
        }
        return list;
    }

    public boolean checkPersonInfo() {//检查入住人的输入信息
        // Cleared first so phones from an earlier run are not counted as duplicates.
        phones.clear();
        int size = mDatas.size();
        // Checks rows in order and stops at the first failure with a toast. Each row needs a name,
        // a phone accepted by PhoneUilts.isPhoneNums and a phone not used by an earlier row; two
        // rows with the same phone fail on the second.
        for (int i = 0; i < size; i++) {
            LinkMan man = mDatas.get(i);
            if (TextUtils.isEmpty(man.full_name)) {
                ToastUtils.show("请填写入住人姓名");
                return false;
            } else {
                String phone=man.phone;
                if(!PhoneUilts.isPhoneNums(phone)){
                    ToastUtils.show("请填写有效的手机号");
                    return false;
                }
                if(phones.contains(phone)){
                    ToastUtils.show("入住人手机号不能重复");
                    return false;
                }
                phones.add(phone);
            }
        }
        return true;
    }

    public String getPersons() {
        List<LinkMan> datas = getDatas();
        ArrayList<SimpleLinkMan> list = new ArrayList<>();
        // Unlike checkPersonInfo, rows with no name are skipped rather than rejected. A missing
        // phone is set to "" on the adapter's own item before it is wrapped.
        for (int i = 0, size = datas.size(); i < size; i++) {
            LinkMan p = getItem(i);
            if (!TextUtils.isEmpty(p.full_name)) {
                if(TextUtils.isEmpty(p.phone)){
                    p.phone="";
                }
                list.add(new SimpleLinkMan(p));
            }
        }
        return JsonUtils.b2Json(list);
    }

    /**
     * Uses the same filter and phone default as getPersons but returns the objects instead of
     * JSON.
     */
    public ArrayList<SimpleLinkMan2> getModifyPersons() {
        List<LinkMan> datas = getDatas();
        ArrayList<SimpleLinkMan2> list = new ArrayList<>();
        for (int i = 0, size = datas.size(); i < size; i++) {
            LinkMan p = getItem(i);
            if (!TextUtils.isEmpty(p.full_name)) {
                if(TextUtils.isEmpty(p.phone)){
                    p.phone="";
                }
                list.add(new SimpleLinkMan2(p));
            }
        }
        return list;
    }
}
