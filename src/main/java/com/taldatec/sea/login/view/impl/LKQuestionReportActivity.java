/*
 * Shows two pages, a question report form and the user's own questions, in a pager that the two
 * tab buttons switch; an exit button closes the screen. initView binds the views and initData
 * fills the pager with the two fragments. setListener attaches this activity as the click listener
 * of those views, so it needs initView to have run first.
 */
package com.taldatec.sea.login.view.impl;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.taldatec.sea.R;
import com.taldatec.sea.login.base.BaseActivity;
import com.taldatec.sea.login.base.BaseFragment;
import com.taldatec.sea.login.base.BaseInterface;
import com.taldatec.sea.login.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class LKQuestionReportActivity extends BaseActivity implements View.OnClickListener,BaseInterface{

	private Button mReportQuestion,mMineQuestion;
	/**
	 * Index 0 is QuestionReportFragment and index 1 is MineQuestionFragment; the setCurrentItem
	 * positions in onClick depend on this order.
	 */
	private List<Fragment> mFragments;
	private NoScrollViewPager vp_content;
	private ImageView mExit;
	
	@Override
	protected int getLayoutId() {
		return R.layout.lksea_question_report_activity;
	}

	@Override
	protected void initView() {
		mReportQuestion = (Button) obtainView(R.id.lksea_service_report);
		mMineQuestion = (Button) obtainView(R.id.lksea_service_mine);
		vp_content = (NoScrollViewPager) obtainView(R.id.vp_content);
		mExit = (ImageView) obtainView(R.id.service_ib_exit);
	}
	

	@Override
	protected void initData() {
		mFragments = new ArrayList<Fragment>();
		mFragments.add(new QuestionReportFragment());
		mFragments.add(new MineQuestionFragment());
		
		MyAdapter adapter = new MyAdapter(getSupportFragmentManager(), LKQuestionReportActivity.this, mFragments);
		vp_content.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		mReportQuestion.setOnClickListener(this);
		mMineQuestion.setOnClickListener(this);
		mExit.setOnClickListener(this);
	}

	@Override
	public void onClick(final View v) {
		// Selecting a tab jumps to its page without animation and swaps backgrounds and text
		// colours, so the selected button gets white text and the other gets the accent colour.
		if(v.getId() == R.id.lksea_service_report){
			vp_content.setCurrentItem(0,false);
			mReportQuestion.setBackground(getResources().getDrawable(R.drawable.lksea_email_regist_pressed));
			mMineQuestion.setBackground(getResources().getDrawable(R.drawable.lksea_personal_regist_normal));
			
			mReportQuestion.setTextColor(Color.parseColor("#FFFFFF"));
			mMineQuestion.setTextColor(Color.parseColor("#009CFF"));
		}else if(v.getId() == R.id.lksea_service_mine){
			vp_content.setCurrentItem(1,false);
			mMineQuestion.setBackground(getResources().getDrawable(R.drawable.lksea_personal_regist_pressed));
			mReportQuestion.setBackground(getResources().getDrawable(R.drawable.lksea_email_regist_normal));
			
			mMineQuestion.setTextColor(Color.parseColor("#FFFFFF"));
			mReportQuestion.setTextColor(Color.parseColor("#009CFF"));
		}else if(v.getId() == R.id.service_ib_exit){
			finish();
		}
	}

	/**
	 * Pages are switched through the pager, so fragment replacement and back requests from
	 * BaseInterface do nothing here.
	 */
	@Override
	public void onReplaceFragment(BaseFragment selectedFragment, boolean isAddStack) {
		
	}
	
	@Override
	public void onBackFragment() {
		
	}
	
	/**
	 * getItem and getCount read the enclosing activity's mFragments, so the pager shows the two
	 * pages added in initData.
	 */
	class MyAdapter extends FragmentStatePagerAdapter {

		private List<Fragment> mList;
		private Context mContext;
		
		public MyAdapter(FragmentManager fm,Context context,List<Fragment> list) {
			super(fm);
			this.mContext= context;
			this.mList = list;
		}

		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}
		
		public void setList(List<Fragment> list){
			this.mList = list;
			
		}
	    
	}
}
