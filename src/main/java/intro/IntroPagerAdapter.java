/*
 * Builds one page per IntroSlide on demand. ViewPager asks instantiateItem for a page and gets
 * back the inflated view itself as the page's key, which it later hands to destroyItem.
 * isViewFromObject matches by identity, which holds because the key and the view are one object.
 */
package intro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.raltatia.R;

import java.util.List;

/**
 * Shows each intro slide as a page of the intro's ViewPager.
 */
public class IntroPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<IntroSlide> slides;

    public IntroPagerAdapter(Context context, List<IntroSlide> slides) {
        this.context = context;
        this.slides = slides;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The page is inflated without attaching and then added to the container by hand, as
        // PagerAdapter expects instantiateItem to do.
        View page = LayoutInflater.from(context).inflate(R.layout.intro_slide, container, false);
        IntroSlide slide = slides.get(position);
        ((TextView) page.findViewById(R.id.intro_title)).setText(slide.getTitle());
        ((TextView) page.findViewById(R.id.intro_body)).setText(slide.getDescription());
        ((LottieAnimationView) page.findViewById(R.id.intro_animation)).setAnimation(slide.getAnimationRes());
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Reads the caller's list directly, not a copy.
        return slides.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
