/*
 * Shows the guide pages in a ViewPager, one centered TextView per entry of the guide_pages string
 * array. The adapter creates and removes page views as the pager asks. Only the last page reacts
 * to a click: it opens MainActivity and finishes this screen, so back does not return to the
 * guide.
 */
package com.soldeto.inst.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldeto.inst.MainActivity;
import com.soldeto.inst.R;

/**
 * 引导页：最后一页点击进入首页
 */
public class ViewPagerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager);
        String[] pages = getResources().getStringArray(R.array.guide_pages);
        ViewPager vpGuide = (ViewPager) findViewById(R.id.vp_guide);
        vpGuide.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // An empty array gives no pages and so no way forward.
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the key object, so identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(ViewPagerActivity.this);
                page.setText(pages[position]);
                page.setGravity(Gravity.CENTER);
                // Pages are recreated whenever the pager brings them back, and this check runs
                // again each time, so only the last position ever gets the listener.
                if (position == pages.length - 1) {
                    page.setOnClickListener(v -> {
                        startActivity(new Intent(ViewPagerActivity.this, MainActivity.class));
                        finish();
                    });
                }
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pairs with addView in instantiateItem; without it, views the pager drops would
                // stay in the container.
                container.removeView((View) object);
            }
        });
    }
}
