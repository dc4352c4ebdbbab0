/*
 * Pages through a list of attachments in a ViewPager, with each page showing an image that Glide
 * loads from the attachment's base64 filebyte text. instantiateItem builds a page, adds it to the
 * pager and returns the page view as its key. destroyItem removes that same view, and
 * isViewFromObject matches a page to its key by identity.
 */
package ir.zalnetia.citizenqazvin.Adapters;

import android.content.Context;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import ir.zalnetia.citizenqazvin.Model.AttachmentInfoModel;
import ir.zalnetia.citizenqazvin.R;

import java.util.List;

public class SliderAdapter extends PagerAdapter {

    private Context context;
    private List<AttachmentInfoModel> attachments;

    public SliderAdapter(Context context, List<AttachmentInfoModel> attachments) {
        this.context = context;
        this.attachments = attachments;
    }

    @Override
    public int getCount() {
        return attachments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View imglayout = inflater.inflate(R.layout.item_image_slider, null);
        final AttachmentInfoModel model = attachments.get(position);
        ImageView img = imglayout.findViewById(R.id.imgPhoto);

        Log.i("sliderimg", "instantiateItem: "+model.getFilebyte());
        // Base64.decode turns the text into raw bytes for Glide, and it throws
        // IllegalArgumentException on malformed input before Glide is reached.
        Glide.with(context)
                .load(Base64.decode(model.getFilebyte(), Base64.DEFAULT))
                .fitCenter()
                .into(img);
        ViewPager vp = (ViewPager) container;
        // The view itself is returned as the page key, which lets destroyItem and isViewFromObject
        // work directly on it.
        vp.addView(imglayout, 0);
        return imglayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewPager vp = (ViewPager) container;
        View view = (View) object;
        vp.removeView(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The two can be compared by identity because instantiateItem returned the page view as
        // the key.
        return view == object;
    }

}
