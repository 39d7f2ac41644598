/*
 * Binds a contact row with a phone number and name. It also toggles between two status labels
 * according to the contact's telephone state.
 */
package com.peldavik.securityschool.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.bean.ContactList;

public class ContactListAdapter extends BaseQuickAdapter<ContactList.DataBean, BaseViewHolder> {
    /**
     * Assigned from the constructor, and convert does not read it.
     */
    private String mStudentName;

    public ContactListAdapter(String studentName) {
        super(R.layout.item_contact_list);
        this.mStudentName = studentName;
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactList.DataBean item) {
        helper.setText(R.id.tv_phone, item.getPhoneNum());
        helper.setText(R.id.tv_name, item.getPhoneName());
        // Only a telState of exactly -1 shows the abnormal label; every other value shows the
        // normal one. Both labels are set on each bind so recycled rows never keep a stale state.
        if(item.getTelState() == -1){
            helper.setVisible(R.id.tv_normal,false);
            helper.setVisible(R.id.tv_unnormal,true);
        }else{
            helper.setVisible(R.id.tv_normal,true);
            helper.setVisible(R.id.tv_unnormal,false);
        }
    }
}
