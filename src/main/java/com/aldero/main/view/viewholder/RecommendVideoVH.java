/*
 * Card holder for a video in the recommend list. No method takes a model, so callers set the
 * title, description, image and HD label one by one.
 */
package com.aldero.main.view.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aldero.store.R;

public class RecommendVideoVH extends RecyclerView.ViewHolder {

    @Bind(R.id.re_card_view_tv_2)
    TextView sublite;

    @Bind(R.id.re_card_view_img)
    ImageView image;

    public ImageView getImage() {
        return image;
    }

    /**
     * Replaces only the stored ImageView reference. Later calls to setImage(int) and
     * setImageClickListener then act on the new view, not on the one in the layout.
     */
    public void setImage(ImageView image) {
        this.image = image;
    }

    @Bind(R.id.re_card_view_tv_1)
    TextView name;

    @Bind(R.id.tv_hd)
    TextView tv_hd;

    public RecommendVideoVH(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * GONE hides the HD label without leaving empty space.
     */
    public void setTv_hd(boolean visible){
        if (visible) {
            tv_hd.setVisibility(View.VISIBLE);
        }else {
            tv_hd.setVisibility(View.GONE);
        }


    }

    public void setImage(int resId){
        image.setImageResource(resId);
    }

    public void setName(String name){
        this.name.setText(name);

    }
    public void setDesc(String text){
        sublite.setText(text);

    }

    /**
     * Only the image gets a listener here; the title and description stay without one.
     */
    public void setImageClickListener(View.OnClickListener listener){
        image.setOnClickListener(listener);
    }

}
