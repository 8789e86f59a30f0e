/*
 * Shows a single-column list of question-and-answer help entries. onCreate first fills the shared
 * list from a JSON file in the ini directory, chosen by app language, then asks UseHelpModel for
 * fresh data, which comes back through onUseResult. The adapter is built over that same list
 * object, so onUseResult's clear and addAll show up after notifyDataSetChanged. LoadFrameLayout
 * switches between the loading, empty and content states.
 */
package com.aldero.main.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldero.main.model.UseHelpModel;
import com.aldero.main.model.bean.UseHelpTo;
import com.aldero.main.view.activity.base.BaseActivity;
import com.aldero.main.widget.LoadFrameLayout;
import com.aldero.store.R;
import com.calsanor.Constants;
import com.calsanor.util.FileUtil;
import com.calsanor.util.LOG;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class UseHelpActivity extends BaseActivity implements UseHelpModel.IUseHelpHttpResult {

	RecyclerView mRecyclerView;
	LoadFrameLayout mLoadFrameLayout;
	private List<UseHelpTo> mHelpList = new ArrayList<>();

	private UseHelpModel model;
	private UseHelpAdapter useAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_use_help);
		mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
		mLoadFrameLayout = (LoadFrameLayout) findViewById(R.id.loadFrameLayout);

		mRecyclerView.setHasFixedSize(true);

		GridLayoutManager manager = new GridLayoutManager(this, 1);
		mRecyclerView.setLayoutManager(manager);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		model = new UseHelpModel(this, this);
		// Must run before the adapter is built, because setOfflineData replaces mHelpList with a
		// new object and the adapter keeps whichever list it is given.
		setOfflineData();
		model.getData();

		useAdapter = new UseHelpAdapter(this, mHelpList);
		mRecyclerView.setAdapter(useAdapter);
		useAdapter.notifyDataSetChanged();

	}

	/**
	 * Parses a JSON array of UseHelpTo from help.txt or help-en.txt. It falls back to help.txt
	 * when the language is neither Chinese nor English, or when the chosen file reads as empty.
	 * The loading view stays up unless at least one entry was parsed.
	 */
	private void setOfflineData() {

		showLoadingView();
		String stringFromAssets = "";
		if (Constants.appLanguage.equals(Constants.Chinese)) {
			stringFromAssets = FileUtil.readStringFromSDCard(FileUtil.getIniDir() + "/help.txt");
		} else if (Constants.appLanguage.equals(Constants.English)) {
			stringFromAssets = FileUtil.readStringFromSDCard(FileUtil.getIniDir() + "/help-en.txt");
		}
		if (stringFromAssets.equals("")) {
			stringFromAssets = FileUtil.readStringFromSDCard(FileUtil.getIniDir() + "/help.txt");
		}
		LOG.pwh("stringFromAssets:" + stringFromAssets);
		Gson gson = new Gson();
		mHelpList = gson.fromJson(stringFromAssets, new TypeToken<List<UseHelpTo>>() {
		}.getType());

		// Gson gives null for empty input; swapping in an empty list keeps later clear, addAll and
		// getItemCount working.
		if (mHelpList == null) {
			LOG.pwh("mDevices null");
			mHelpList = new ArrayList<>();
		}

		if (mHelpList != null && mHelpList.size() > 0) {
			showContentView();
		}

	}

	@Override
	public void onUseResult(List<UseHelpTo> list) {
		// A non-empty result replaces the offline entries. A null or empty result shows the empty
		// view only when no offline entries exist, so cached help stays visible.
		if (list != null && list.size() != 0) {
			mHelpList.clear();
			mHelpList.addAll(list);
			useAdapter.notifyDataSetChanged();
			showContentView();
		} else if (mHelpList.isEmpty()) {
			showEmptyView();
		}
	}

	private class UseHelpAdapter extends RecyclerView.Adapter<UseHelpViewHolder> {
		private List<UseHelpTo> data;
		private Context context;

		public UseHelpAdapter(Context context, List<UseHelpTo> data) {
			this.data = data;
			this.context = context;
		}

		@Override
		public UseHelpViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_use_help, null);
			UseHelpViewHolder holder = new UseHelpViewHolder(view);
			return holder;
		}

		@Override
		public void onBindViewHolder(UseHelpViewHolder holder, int position) {
			// Holders are not recycled, so each bound row keeps its own views.
			holder.setIsRecyclable(false);
			// Each entry needs non-null question and answer objects, since getValue is called on
			// both to get the shown text.
			holder.tvQuestion.setText(data.get(position).getQuestion().getValue());
			holder.tvAnswer.setText(data.get(position).getAnswer().getValue());
		}

		@Override
		public int getItemCount() {
			return data.size();
		}

	}

	class UseHelpViewHolder extends RecyclerView.ViewHolder {

		public int position;
		public TextView tvQuestion, tvAnswer;

		public UseHelpViewHolder(View itemView) {
			super(itemView);
			tvQuestion = (TextView) itemView.findViewById(R.id.tv_question);
			tvAnswer = (TextView) itemView.findViewById(R.id.tv_answer);
		}
	}

	public void showLoadingView() {
		if (mLoadFrameLayout != null) {
			mLoadFrameLayout.showLoadingView();
		}
	}

	public void showEmptyView() {
		if (mLoadFrameLayout != null) {
			mLoadFrameLayout.showEmptyView();
		}
	}

	public void showErrorView() {
		if (mLoadFrameLayout != null) {
			mLoadFrameLayout.showErrorView();
		}
	}

	public void showContentView() {
		if (mLoadFrameLayout != null) {
			mLoadFrameLayout.showContentView();
		}
	}

}
