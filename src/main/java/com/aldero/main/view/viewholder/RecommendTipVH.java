/*
 * Section header holder for the recommend list. It shows a title, an optional logo, and a "more"
 * button whose icon is shown or hidden together with it.
 */
package com.aldero.main.view.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aldero.main.common.ViewUtils;
import com.aldero.store.R;

public class RecommendTipVH extends RecyclerView.ViewHolder {
    // 更多按钮
    @Bind(R.id.re_partition_title_btn)
    TextView more;
    // 位置名称
    @Bind(R.id.re_partition_title_tv)
    TextView name;
    private View view;

    @Bind(R.id.iv_more)
    ImageView iv_more;


    public RecommendTipVH(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.view = itemView;
    }

    /**
     * A null title leaves the previous text in place.
     */
    public void setNameText(String text){
        if (text!=null){
            name.setText(text);
        }

    }

    /**
     * Looks up the logo on every call. Layouts without iv_title_logo just skip the load.
     */
    public void setTitleIcon(String url){
        ImageView logo = (ImageView) view.findViewById(R.id.iv_title_logo);
        if (logo!=null){
            ViewUtils.bindIcon(logo,url);
        }
    }

    public void setMoreClickListener(View.OnClickListener listener){
        more.setOnClickListener(listener);

    }


    /**
     * Shows or hides the button and its icon together, using GONE so they take no space when
     * hidden.
     */
    public void setMoreClickVisibility(boolean visibile){
        if (visibile) {
            more.setVisibility(View.VISIBLE);
            iv_more.setVisibility(View.VISIBLE);
        }else{
            more.setVisibility(View.GONE);
            iv_more.setVisibility(View.GONE);
        }
    }
}
