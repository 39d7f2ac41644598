/*
 * Stand-in for youth banner 1.4's Banner: a looping ViewPager of pages made and filled by the
 * image loader, advancing every delay while auto-play runs; a click reports the page's index in
 * the image list.
 */
package com.youth.banner;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the ViewPager of pages is shown, with no indicator or title views; the library's Banner
 * draws a circle indicator by default.
 */
public class Banner extends FrameLayout {
    private final ViewPager viewPager;
    private final List<View> pages = new ArrayList<>();
    private List<?> images = new ArrayList<>();
    private ImageLoaderInterface imageLoader;
    private OnBannerListener listener;
    private int delayTime = 2000;
    private boolean autoPlay;
    /**
     * Touching the pager does not pause this loop, unlike the library, which stops auto-play on a
     * touch down and starts it again on release.
     */
    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            }
            if (autoPlay) {
                postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // The first and last pages are copies of the last and first images: jump over them.
                if (state != ViewPager.SCROLL_STATE_IDLE || pages.size() <= 1) {
                    return;
                }
                int current = viewPager.getCurrentItem();
                if (current == 0) {
                    viewPager.setCurrentItem(images.size(), false);
                } else if (current == images.size() + 1) {
                    viewPager.setCurrentItem(1, false);
                }
            }
        });
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        // A null list counts as empty here; the library's setImages reads the list's size at once,
        // so null throws there.
        this.images = imageUrls == null ? new ArrayList<>() : imageUrls;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    @SuppressWarnings("unchecked")
    public Banner start() {
        pages.clear();
        int count = images.size();
        if (imageLoader != null && count > 0) {
            int pageCount = count > 1 ? count + 2 : 1;
            for (int i = 0; i < pageCount; i++) {
                final int index = count > 1 ? (i + count - 1) % count : 0;
                View page = imageLoader.createImageView(getContext());
                if (page == null) {
                    continue;
                }
                imageLoader.displayImage(getContext(), images.get(index), page);
                page.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.OnBannerClick(index);
                        }
                    }
                });
                pages.add(page);
            }
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = pages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.setCurrentItem(pages.size() > 1 ? 1 : 0, false);
        startAutoPlay();
        return this;
    }

    public void startAutoPlay() {
        autoPlay = true;
        removeCallbacks(advance);
        postDelayed(advance, delayTime);
    }

    public void stopAutoPlay() {
        autoPlay = false;
        removeCallbacks(advance);
    }
}
