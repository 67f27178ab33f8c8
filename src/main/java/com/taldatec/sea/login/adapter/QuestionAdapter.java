/*
 * Renders a list of question and answer entries, with each row showing the ask time, question
 * text, answer time and answer. getView inflates the row layout once, caches its views in a holder
 * stored as the view tag, and refills them from the list on every bind.
 */
package com.taldatec.sea.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldatec.sea.R;
import com.taldatec.sea.login.model.QuestionInfo;

import java.util.List;

public class QuestionAdapter extends BaseAdapter{

    private LayoutInflater inflater;

    private Context context;

    private List<QuestionInfo.QuestionsBean> mList;

    public QuestionAdapter(Context context,List<QuestionInfo.QuestionsBean> list) {
        this.context=context;
        this.mList=list;
    }

    @Override
    public int getCount() {
        // A null list is reported as empty, but getItem and getView index mList directly and so
        // need a non-null list.
        return mList==null?0:mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Delegates to BaseAdapter, which reports a single view type, so every row shares one
        // recycled layout.
        return super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if(convertView ==null){
            viewHolder=new ViewHolder();
            convertView= View.inflate(context, R.layout.lksea_service_mine_item,null);
            viewHolder.itemContainer=convertView.findViewById(R.id.item_container);
            viewHolder.playerTime=convertView.findViewById(R.id.player_time);
            viewHolder.ask=convertView.findViewById(R.id.lksdk_player_ask);
            viewHolder.serviceTime=convertView.findViewById(R.id.service_time);
            viewHolder.answer=convertView.findViewById(R.id.lksdk_client_answer);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }
   // Every text view is set on each call, because a recycled view still holds the previous item's
   // text.
   QuestionInfo.QuestionsBean item = mList.get(position);
        viewHolder.playerTime.setText(item.getAskTime());
        viewHolder.ask.setText(item.getQuestionText());
        viewHolder.serviceTime.setText(item.getAnswerTime());
        // Only an answer text that is exactly empty falls back to the getAnswerNpc value; a null
        // answer text takes the else branch and is shown as is.
        if("".equals(item.getAnswerText())){
            viewHolder.answer.setText(item.getAnswerNpc());
        }else {
            viewHolder.answer.setText(item.getAnswerText());
        }
        return convertView;
    }

    class ViewHolder{
        public LinearLayout itemContainer;
        public TextView playerTime;
        public TextView ask;
        public TextView serviceTime;
        public TextView answer;

    }

}
