package com.brilavik.common;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * Lazy singleton without synchronization, holding one shared progress bar and its root.
 */
public class ProgressManager {

	private ProgressBar pr = null;
	private static ProgressManager instance = null;
	private RelativeLayout root;
	
	public static ProgressManager getInstance() {
		if(instance == null) {
			instance = new ProgressManager();
		}
		return instance;
	}

	/**
	 * Every call builds a new bar. Having no parent, it is added to root, and that root is
	 * remembered.
	 */
	public void create(Context context, RelativeLayout root) {
		
		android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		
		pr = new ProgressBar(context);
		pr.setLayoutParams(params);
		if(pr!=null&&pr.getParent()!=root) { // 이미 붙어있는거 체크
			root.addView(pr);
			this.root=root;
		}
	}
	
	/**
	 * Removes the bar only from the root it is attached to. The remembered root is kept.
	 */
	public void destroy(Context context, RelativeLayout root) {
		if(pr!=null&&pr.getParent()==root) { // 이미 붙어있는거 체크
			root.removeView(pr);
		}
	}
	
	/**
	 * show and hide act only while the bar is attached to the remembered root.
	 */
	public void show() {
		if(pr!=null&&pr.getParent()==root) { // pr이 만들어졌는지, 해당root에 붙어있는지
			if(pr.getVisibility() == View.GONE || pr.getVisibility() == View.INVISIBLE) { // 보이지 않는 상태일때만
				pr.setVisibility(View.VISIBLE);
			}
		} 
	}

	public void hide() {
		if(pr!=null&&pr.getParent()==root) { // pr이 만들어졌는지, root에 붙어있는지
			if(pr.getVisibility() == View.VISIBLE) { // 보이고 있는 상태일때만
				pr.setVisibility(View.GONE);
			}
		} 
	}
}
