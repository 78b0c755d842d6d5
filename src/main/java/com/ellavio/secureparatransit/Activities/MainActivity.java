package com.ellavio.secureparatransit.Activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ellavio.secureparatransit.Adapters.InitPagerAdapter;
import com.ellavio.secureparatransit.Fragments.HomeScreenFragment;
import com.ellavio.secureparatransit.R;

import java.util.ArrayList;
import java.util.List;

/** launcher: the main screen's fragments in a ViewPager **/
public class MainActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new HomeScreenFragment());
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new InitPagerAdapter(getSupportFragmentManager(), fragments));
    }
}
