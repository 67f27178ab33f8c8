/*
 * Lists the questions the user has already submitted to support. Each time the fragment becomes
 * visible, a new GetQuestionPresenter is created and asked for the list, with the loading view
 * shown and the empty tip hidden. The presenter answers through onSuccess, onFailed or onNetError,
 * and each of these hides the loading view. Success builds a fresh adapter over the returned list,
 * failure shows the no-records tip, and a network error only shows a toast.
 */
package com.taldatec.sea.login.view.impl;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taldatec.sea.R;
import com.taldatec.sea.login.adapter.QuestionAdapter;
import com.taldatec.sea.login.base.BaseFragment;
import com.taldatec.sea.login.model.QuestionInfo;
import com.taldatec.sea.login.presenter.ClientServiceContact;
import com.taldatec.sea.login.presenter.impl.GetQuestionPresenter;

import java.util.List;

public class MineQuestionFragment extends BaseFragment implements ClientServiceContact.IShowQuestionView {

    private GetQuestionPresenter mPresenter;
    private QuestionAdapter mAdapter;
    private RelativeLayout mLoading;
    private ListView mListView;
    private List<QuestionInfo.QuestionsBean> mList;
    private TextView mEmptyTip;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The list reloads on every switch to visible, not only the first one, so the views bound
        // in initView must already exist when this runs.
        if(isVisibleToUser){
            //通过视图显示，调用接口
            mPresenter = new GetQuestionPresenter(this);
            mEmptyTip.setVisibility(View.GONE);
            mLoading.setVisibility(View.VISIBLE);
            mPresenter.getQuestionList();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lksea_service_minequestion;
    }

    @Override
    protected void initView(View rootView) {
        mListView = rootView.findViewById(R.id.list);
        mLoading = rootView.findViewById(R.id.rl_loading);
        mEmptyTip = rootView.findViewById(R.id.question_tip);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener(View rootView) {

    }

    @Override
    protected Dialog showDialog() {
        return null;
    }


    @Override
    public void onSuccess(List<QuestionInfo.QuestionsBean> list) {
        mLoading.setVisibility(View.GONE);
        // A new adapter replaces any earlier one instead of updating it.
        mAdapter = new QuestionAdapter(mActivity,list);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onFailed() {
        mLoading.setVisibility(View.GONE);
        //提示没有提问记录
        mEmptyTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNetError(String errorMessage) {
        mLoading.setVisibility(View.GONE);
        // errorMessage is ignored; a fixed string resource is shown instead.
        Toast.makeText(mActivity,R.string.lksdk_net_exception,Toast.LENGTH_SHORT).show();
    }
}
