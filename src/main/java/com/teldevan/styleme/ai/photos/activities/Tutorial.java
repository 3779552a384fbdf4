package com.teldevan.styleme.ai.photos.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.teldevan.styleme.ai.photos.R;
import com.teldevan.styleme.ai.photos.methods.LocaleHelper;

/**
 * Onboarding pages shown after the first language choice when the tutorial flag is on. Next moves
 * one page on; after the last page the language from the "lang" extra is applied and MainActivity
 * opens.
 */
public class Tutorial extends AppCompatActivity {
    public ViewPager viewPagerTut;
    public ImageView next_from_tut;
    /**
     * The "lang" extra: the locale code Language saved, e.g. "pt".
     */
    public String lang;
    /**
     * The "from" extra, handed on to MainActivity.
     */
    public String from;
    /**
     * One layout per page, in the order shown.
     */
    public int[] sliderLayouts = {R.layout.slider1, R.layout.slider2, R.layout.slider3};

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.applySavedLanguage(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        lang = getIntent().getStringExtra("lang");
        from = getIntent().getStringExtra("from");
        viewPagerTut = findViewById(R.id.viewPagerTut);
        next_from_tut = findViewById(R.id.next_from_tut);

        viewPagerTut.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return sliderLayouts.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = LayoutInflater.from(Tutorial.this).inflate(sliderLayouts[position], container, false);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });

        next_from_tut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPagerTut.getCurrentItem() < sliderLayouts.length - 1) {
                    viewPagerTut.setCurrentItem(viewPagerTut.getCurrentItem() + 1);
                } else {
                    // The same steps as Language's non-tutorial branch: the code is stored under
                    // "selected" in the "Language" file and applied through LocaleHelper before
                    // MainActivity starts.
                    SharedPreferences sharedPreferencesLanguage =
                            getSharedPreferences("Language", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferencesLanguage.edit();
                    editor.putString("selected", lang);
                    editor.apply();
                    LocaleHelper.setAppLanguage(Tutorial.this, lang);
                    Intent mainIntent = new Intent(Tutorial.this, MainActivity.class);
                    mainIntent.putExtra("lang", lang);
                    mainIntent.putExtra("from", from);
                    startActivity(mainIntent);
                    finish();
                }
            }
        });
    }
}
