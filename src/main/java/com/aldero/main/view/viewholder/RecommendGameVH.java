/*
 * Card holder for a game in the recommend list. bind fills the icon and name from a GameTO, while
 * callers set the size text and click listener separately.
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
import com.calsanor.data.to.GameTO;
import com.calsanor.util.PicFitUtil;

public class RecommendGameVH extends RecyclerView.ViewHolder {
    @Bind(R.id.re_card_view_img)
    ImageView image;
    // 应用名
    @Bind(R.id.re_card_view_tv_1)
    TextView name;

    // 应用大小
    @Bind(R.id.tv_size)
    TextView size;

    public RecommendGameVH(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Appends the icon style suffix to the icon URL before loading it. The size view is not
     * touched here, so it keeps whatever an earlier setSize put there.
     */
    public void bind(GameTO game) {

        String style = PicFitUtil.getPicStyleDp(PicFitUtil.PIC_TYPE_ICON);
        ViewUtils.bindIcon(image, game.getIconUrl()+style);
        name.setText(game.getName());

    }

    public ImageView getImage() {
        return image;
    }



    public void setName(String n){
        name.setText(n);
    }

    /**
     * Makes the size view visible on each call, and nothing in this class hides it again.
     */
    public void setSize(String size){
        this.size.setVisibility(View.VISIBLE);
        this.size.setText(size);

    }
    /**
     * Registers the same listener on both icon and name, so a tap on either one triggers it.
     */
    public void setImageOnclickListener(View.OnClickListener listener){
        image.setOnClickListener(listener);
        name.setOnClickListener(listener);
    }

}
