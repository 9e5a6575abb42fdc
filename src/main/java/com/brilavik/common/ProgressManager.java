package com.brilavik.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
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
	 * Every call builds a new bar, centred in root. A bar an earlier call added to the same root is
	 * removed first. Having no parent, the new bar is added to root, and that root is remembered.
	 */
	public void create(Context context, RelativeLayout root) {
		destroy(context, root);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		pr = new ProgressBar(context);
		pr.setLayoutParams(params);
		if(pr!=null&&pr.getParent()!=root) { // 이미 붙어있는거 체크
			root.addView(pr);
			this.root=root;
		}
	}
	
	/**
	 * Removes the bar only from the root it is attached to, then lets go of the bar and the root,
	 * so the screen they belong to can be freed.
	 */
	public void destroy(Context context, RelativeLayout root) {
		if(pr!=null&&pr.getParent()==root) { // 이미 붙어있는거 체크
			root.removeView(pr);
			pr = null;
			this.root = null;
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
