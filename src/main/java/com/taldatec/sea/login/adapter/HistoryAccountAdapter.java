/*
 * Backs a list of saved accounts, showing each account name with a delete icon. Rows are built
 * from a UserInfo list held by reference. Views are recycled through a holder kept in the view
 * tag. A tap on the icon is passed to an externally set listener along with the row position.
 */
package com.taldatec.sea.login.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatec.sea.R;
import com.taldatec.sea.login.model.UserInfo;

import java.util.ArrayList;

//设置历史账号按钮相应点击事件
public class HistoryAccountAdapter extends BaseAdapter {
    private ArrayList<UserInfo> mList;
    /**
     * Must be set before any delete icon is tapped, because the click handler calls it without a
     * null check.
     */
    public OnDeleteListener mListener;
    private Context mContext;

    //删除监听回调
    public void setListener(OnDeleteListener listener) {
        this.mListener = listener;
    }

    public HistoryAccountAdapter(Context context, ArrayList<UserInfo> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        NameHolder nameHolder;
        if (convertView == null) {
            nameHolder = new NameHolder();
            convertView = View.inflate(mContext, R.layout.item_history, null);
            nameHolder.tvName = convertView.findViewById(R.id.tv_name);
            nameHolder.deleteIv = convertView.findViewById(R.id.delete_account);
            convertView.setTag(nameHolder);
        } else {
            nameHolder = (NameHolder) convertView.getTag();
        }
        UserInfo item = mList.get(position);
        nameHolder.tvName.setText(item.getAccount());
        // The click handler is replaced on every bind, so a recycled row reports its current
        // position rather than the one it was first built for.
        nameHolder.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onDeleteItem(position);

            }
        });
        return convertView;
    }

    public interface OnDeleteListener {
        void onDeleteItem(int position);
    }

    class NameHolder {
        private TextView tvName;
        private ImageView deleteIv;
    }

}
