/*
 * Shows an image banner at the top of a recommend list. initData stores the context and requests
 * the banner list, with a location query chosen by the type given to the constructor. The
 * response's "rows" array is parsed into BannerTo items. Their image URLs, each with a banner
 * style suffix, fill urls, and initLooperViewPager hands urls to the ConvenientBanner and resizes
 * the layout. imag1 and urls stay index-aligned, so onItemClick can map a clicked page back to its
 * BannerTo and open a browser, video detail or game detail screen. initData must run before any
 * click, since mContext is set there.
 */
package com.aldero.main.view.viewholder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.aldero.main.view.activity.DetailGameActivity;
import com.aldero.main.view.activity.DetailVideoActivity;
import com.aldero.store.R;
import com.calsanor.data.api.Api;
import com.calsanor.data.to.BannerTo;
import com.calsanor.data.to.GameTO;
import com.calsanor.data.to.VideoTo;
import com.calsanor.util.LOG;
import com.calsanor.util.PicFitUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alsabex.callbacks.DloAppHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendBannerVH extends RecyclerView.ViewHolder implements OnItemClickListener {
    @Bind(R.id.vp_top_show)
    ConvenientBanner convenientBanner;
    /**
     * Parsed banner list from the last response that had rows. onItemClick indexes it by page
     * position, and urls holds one entry per item in the same order.
     */
    private List<BannerTo> imag1;
    private Context mContext;

    @Bind(R.id.topLayout)
    RelativeLayout topLayout;

    /**
     * Selects the location query: "1" or "2" add ?location=N, while anything else, including null,
     * requests without a query.
     */
    private String type = null;
    /**
     * Image URLs given to the banner as its pages.
     */
    private ArrayList<String> urls = new ArrayList<>();
    private int pageOffset = 0;
    private int pageSize = 3;

    public RecommendBannerVH(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }


    public RecommendBannerVH(View itemView, String type) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.type = type;

    }

    /**
     * Called only from the response handler, after urls has been filled.
     */
    private void initLooperViewPager() {

        convenientBanner.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, urls)
                .setOnItemClickListener(this);
        // With zero or one page, looping is off and no indicator or auto-turning is set. With two
        // or more, the banner turns every 5000 ms and loops.
        if (urls.size() > 1) {
            convenientBanner.setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                    .startTurning(5000).setCanLoop(true);
        } else {
            convenientBanner.setCanLoop(false);
        }


        convenientBanner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_MOVE://viewpager左右滑动时，禁止父布局(mRecyclerView)拦截事件
                        convenientBanner.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    default:
                        break;
                }

                // Returning false leaves the event to the banner's own handling, so swiping still
                // pages.
                return false;
            }
        });

        // PicFitUtil.getHeightByWidth derives the new height from the measured width and the 16, 9
        // pair. If the layout has not been measured yet, width is 0.
        int width = topLayout.getMeasuredWidth();
        int height = topLayout.getMeasuredHeight();
        ViewGroup.LayoutParams par = topLayout.getLayoutParams();

        int h = PicFitUtil.getHeightByWidth(width, 16, 9);
        par.height = h;

        LOG.pwh("par.height:" + par.height);
        topLayout.setLayoutParams(par);

    }

    /**
     * Sets height to width times scale, truncated toward zero: width 1080 with scale 0.5 gives
     * 540. Uses the measured width, so it gives height 0 before layout.
     */
    public void setScale(float scale) {
        ViewGroup.LayoutParams par = topLayout.getLayoutParams();
        int width = topLayout.getMeasuredWidth();
        par.height = (int) (width * scale);

        topLayout.setLayoutParams(par);
    }

    public void initData(Context ctx) {
        this.mContext = ctx;


        getimagview();


    }

    /**
     * Starts an ACTION_VIEW intent for the URL from mContext. It needs initData to have run, and
     * startActivity throws if no activity handles the URI.
     */
    public  void openBrowser(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        mContext.startActivity(intent);
    }
    int count=0;
    /**
     * Glide listener that only logs and counts ready resources. Returning false in both callbacks
     * lets Glide put the image on the target itself.
     */
    public RequestListener listener=new RequestListener() {
        @Override
        public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
            return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
            LOG.pwh("onResourceReady");
            LOG.pwh("count is :"+count);
            count++;
            if (count==1){

            }
            return false;
        }
    };


    /**
     * Builds the request URL from Api.BASE_URI, the path and the type-based query, then sends a
     * GET whose string result goes to the listener below.
     */
    public void getimagview(){
       // 请求url
        String urlstart ="resource/v2/listBgImg";
        String param;
        if("1".equals(type)){
            param ="?location=1";
        }else if ("2".equals(type)){
            param ="?location=2";
        }else {
            param ="";
        }

        DloAppHelper.get().getDfeApi().getStringRequest( Api.BASE_URI + urlstart+param ,null, new Response
                .Listener() {
            @Override
            public void onResponse(Object result) {
                String json = (String)result;

              String rows = null;
              // Cleared first so a repeated response does not append duplicate URLs. If parsing
              // then fails, urls stays empty and initLooperViewPager is not called.
              urls.clear();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(json);
                    // Invalid JSON or a missing "rows" key is caught, which leaves rows null.
                    rows = jsonObject.getString("rows");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

              if (rows!=null){
                  Gson gson = new Gson();
                  imag1 = gson.fromJson(rows, new TypeToken<List<BannerTo>>() {}.getType());
                  // The same style suffix is appended to every image URL, so URL i belongs to
                  // imag1 entry i.
                  String style = PicFitUtil.getPicStyleDp(PicFitUtil.PIC_TYPE_BANNER);
                  for (int i=0;i< imag1.size();i++){
                      urls.add(imag1.get(i).getUrl().getValue() +style);
                  }
                  initLooperViewPager();

              }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyerror) {

            }
        });
    }


    @Override
    public void onItemClick(int position) {
        // This local type shadows the field: it is the clicked banner's turn type, not the
        // location type. "0" opens the turn URL in a browser. "1" and "2" start
        // DetailVideoActivity or DetailGameActivity with a VideoTo or GameTO holding only the
        // resource id as the "item" extra. Any other value does nothing.
        String type = imag1.get(position).getTurnType().getValue();
        if ("0".equals(type)){
            BannerTo.TurnUrlBean bean = imag1.get(position).getTurnUrl();
            String turnUrl = bean.getValue();
            openBrowser(turnUrl);

        }else if ("1".equals(type)){
            String id = imag1.get(position).getResourceId().getValue();
            VideoTo item = new VideoTo();
            item.setId(id);

            Intent intent = new Intent();
            android.os.Bundle bundle = new Bundle();
            bundle.putParcelable("item", item);
            intent.putExtras(bundle);
            intent.setClass(mContext, DetailVideoActivity.class);
            mContext.startActivity(intent);

        }else if ("2".equals(type)){
            String id = imag1.get(position).getResourceId().getValue();
            GameTO item = new GameTO();
            item.setId(id);
            Intent intent = new Intent();
            android.os.Bundle bundle = new Bundle();
            bundle.putParcelable("item", item);
            intent.putExtras(bundle);
            intent.setClass(mContext, DetailGameActivity.class);
            mContext.startActivity(intent);

        }
    }


}
