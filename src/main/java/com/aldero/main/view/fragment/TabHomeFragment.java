/*
 * Builds the home tab's grid of entry buttons and routes them into an outer ViewPager owned by the
 * host activity. Five entries share one TabOnClickListener built around that pager. The user entry
 * jumps straight to page 2. The VR button opens DvrMainUnityActivity with a fixed bundle. The
 * pager is passed in directly, and its view id is kept as a fallback for when the field is empty.
 */
package com.aldero.main.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.aldero.main.listener.TabOnClickListener;
import com.aldero.main.view.activity.DvrMainUnityActivity;
import com.aldero.store.R;

public class TabHomeFragment extends Fragment implements View.OnClickListener {
    private ViewPager mPager;
    private Activity mContext;
    private View mView, ll_recommend, ll_video, ll_game, ll_local, ll_mine, ll_user;
    private Button btn_entire_vr;

    /**
     * Created in onCreateView once mPager is resolved, so it always wraps the current pager.
     */
    private TabOnClickListener tablistener;

    public static TabHomeFragment newInstance(ViewPager mPager) {
        TabHomeFragment fragment = new TabHomeFragment();
        fragment.mPager = mPager;
        // The pager's id goes in the arguments too: a fragment the system makes again keeps only those.
        Bundle args = new Bundle();
        args.putInt("pager", mPager.getId());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_tabhome, null);
        // The field is null when the framework recreated the fragment. The pager is then looked up
        // by id in the host activity, which must already contain that view.
        if (mPager == null) {
            mPager = (ViewPager) mContext.findViewById(getArguments().getInt("pager"));
        }
        tablistener = new TabOnClickListener(mPager, mContext);
        initView();
        return mView;
    }

    private void initView() {
        ll_recommend = mView.findViewById(R.id.ll_recommend);
        ll_video = mView.findViewById(R.id.ll_video);
        ll_game = mView.findViewById(R.id.ll_game);
        ll_local = mView.findViewById(R.id.ll_local);
        ll_mine = mView.findViewById(R.id.ll_mine);
        ll_user = mView.findViewById(R.id.ll_user);
        btn_entire_vr = (Button) mView.findViewById(R.id.btn_entrance_vr_world);

        ll_recommend.setOnClickListener(tablistener);
        ll_video.setOnClickListener(tablistener);
        ll_game.setOnClickListener(tablistener);
        ll_local.setOnClickListener(tablistener);
        ll_mine.setOnClickListener(tablistener);
        ll_user.setOnClickListener(this);

        btn_entire_vr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // Fixed launch values: no file path, resource type 34, and neither auto-play nor
                // local resources.
                bundle.putString("file_path", "");
                bundle.putLong("resourceType", 34L);
                bundle.putBoolean("isJumpToPlayVideo", false);
                bundle.putBoolean("isLocalResources", false);
                DvrMainUnityActivity.startIntent(bundle, mContext);
            }
        });

    }


    @Override
    public void onClick(View v) {

        // Only ll_user is bound to this handler, so every click that reaches it selects page 2 of
        // the outer pager.
        mPager.setCurrentItem(2);
    }

    /**
     * Callback type for reporting a selected tab position.
     */
    public interface ITabTypeSlectListener {
        public void onTypeSlected(int position);
    }

}
