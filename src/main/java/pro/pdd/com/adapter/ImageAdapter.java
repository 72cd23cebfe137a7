/*
 * Banner adapter that creates one full-size, centre-cropped RoundImageView per page. It gives
 * every page the same local banner drawable as its background.
 */
package pro.pdd.com.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

import pro.pdd.com.R;
import pro.pdd.com.bean.DataBean;
import pro.pdd.com.cusview.RoundImageView;

public class ImageAdapter extends BannerAdapter<DataBean, ImageAdapter.BannerViewHolder> {
    private Context context;
    public ImageAdapter(List<DataBean> datas,Context context) {
        super(datas);
        this.context=context;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new RoundImageView(parent.getContext());
        // Pages must fill the banner, which ViewPager2 requires (it rejects pages that are not
        // match_parent), hence MATCH_PARENT in both directions.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerViewHolder(imageView);
    }

    @Override
    public void onBindView(ImageAdapter.BannerViewHolder holder, DataBean data, int position, int size) {
        // Set as a background rather than an image source, so the centre-crop scale type does not
        // apply to it.
        holder.imageView.setBackgroundResource(R.mipmap.pddapp_home_banner);
    }
    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        public BannerViewHolder(ImageView itemView) {
            super(itemView);
            this.imageView=itemView;
        }
    }
}
