package com.ellavio.secureparatransit.Adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/** 
 * class have details in regard to presenting and handling Fragments 
 * for ViewPager activity
 **/
public class InitPagerAdapter extends FragmentPagerAdapter
{
	private final List fragments;

	/** public constructor **/
	public InitPagerAdapter(FragmentManager fg, List fragments)
	{
		super(fg);
		this.fragments = fragments;
	}

	/** gets the instance of fragment based on index **/
	@Override
	public Fragment getItem(int position) 
	{
		return (Fragment) fragments.get(position);
	}

	/** returns the size of fragments list **/
	@Override
	public int getCount() 
	{
		return fragments.size();
	}

}
