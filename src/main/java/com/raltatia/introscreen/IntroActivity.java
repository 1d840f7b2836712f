package com.raltatia.introscreen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.session.SessionStore;
import intro.IntroPagerAdapter;
import intro.IntroSlide;
import com.raltatia.R;
import com.raltatia.secure.PinActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class IntroActivity extends AppCompatActivity {

    public TextView skipButton;
    public Button getStartedButton;
    public ViewPager viewPager;

    public int pageIndex = 0;
    public IntroPagerAdapter introPagerAdapter;

    /**
     * The animation of the button shown on
     * the last screen
     */
    public Animation buttonAnimation;

    public TabLayout tabLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /** Checking for first time launching - if yes the intro screens will be shown
         * or the app starts
         * */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        new SessionStore(this).setEdgeToEdge(this.getWindow(), this.getWindow().getDecorView());

        // Returning users go straight to the PIN screen. The flag is set only by the start button,
        // not by skipping.
        if (isIntroShown()) {
            startActivity(new Intent(IntroActivity.this, PinActivity.class));
            // Applies to the startActivity just above, so it must follow that call.
            overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
            finish();
        }


        setContentView(R.layout.activity_intro);

        /** Initialize widgets **/
        getStartedButton = (Button) findViewById(R.id.btn_get_started);
        tabLayout = (TabLayout) findViewById(R.id.tab_indicator);
        buttonAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_animation);
        skipButton = (TextView) findViewById(R.id.tv_skip);

        //Intro screens Slides.
        List<IntroSlide> slides = new ArrayList<>();
        IntroSlide slide = new IntroSlide(getResources().getString(R.string.app_intro_one_title), getResources().getString(R.string.app_intro_one_body), R.raw.mob_1);
        slides.add(slide);
        slide = new IntroSlide(getResources().getString(R.string.app_intro_two_title), getResources().getString(R.string.app_intro_two_body), R.raw.transfer_2);
        slides.add(slide);
        slide = new IntroSlide(getResources().getString(R.string.app_intro_three_title), getResources().getString(R.string.app_intro_three_body), R.raw.shop_3);
        slides.add(slide);
        slide = new IntroSlide(getResources().getString(R.string.app_intro_four_title), getResources().getString(R.string.app_intro_four_body), R.raw.scan_4);
        slides.add(slide);

        /** Fill List screen **/

        viewPager = (ViewPager) findViewById(R.id.screen_viewpager);
        introPagerAdapter = new IntroPagerAdapter(this,slides);
        viewPager.setAdapter(introPagerAdapter);

        //Setup tab layout
        tabLayout.setupWithViewPager(viewPager);

        // Swaps the buttons by position. When getPosition() equals the last index (3 with four slides),
        // the start button replaces skip.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //Checking if we are in Last slide
                if (tab.getPosition() == slides.size() - 1) {
                    showGetStartedButton();
                } else {
                    getStartedButton.setVisibility(View.INVISIBLE);
                    skipButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        /** Listen to the Get Start Button Click **/
        getStartedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /** Open the PIN screen **/
                Intent pinIntent = new Intent(getApplicationContext(),PinActivity.class);
                // The intro is finished after starting the PIN screen, so Back from there does not
                // return here.
                startActivity(pinIntent);
                /** Remember that the intro has been shown **/
                markIntroShown();
                finish(); //Finishing the activity
            }
        });


        /** Skip button click **/
        skipButton.setOnClickListener(new View.OnClickListener() {
            // ViewPager clamps the requested index to the last page. slides.size() is 4, so page 3
            // is shown, and the tab listener then reveals the start button.
            @Override
            public void onClick(View v) {
                /** Lets hop our last fun slide **/
                viewPager.setCurrentItem(slides.size());
            }
        });


    }

    /**
     * Show get started button
     */
    public final void showGetStartedButton() {
        // Show the button without delay with its animation
        getStartedButton.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the view's space, so the layout does not shift when the buttons swap.
        skipButton.setVisibility(View.INVISIBLE);
        getStartedButton.setAnimation(buttonAnimation);
    }

    public final boolean isIntroShown() {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        // The key must match the one written in markIntroShown. The default false means a first
        // launch shows the intro.
        return sharedPreferences.getBoolean("isIntroOpnend", false);
    }

    public final void markIntroShown() {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isIntroOpnend", true);
        // commit() writes synchronously, so the flag is stored before the activity finishes and
        // the next launch sees it.
        editor.commit();
    }
}
