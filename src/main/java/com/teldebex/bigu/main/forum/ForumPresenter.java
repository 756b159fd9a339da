/*
 * Builds the forum module list from three parallel resource arrays and hands it to the view within
 * the same call.
 */
package com.teldebex.bigu.main.forum;

import android.content.Context;
import android.content.res.TypedArray;

import cn.daoyibigu.R;

import com.xs.lib.core.bean.ResOrm;

import java.util.ArrayList;
import java.util.List;

public class ForumPresenter implements ForumContract.Presenter {
    
    private ForumContract.View view;

    public ForumPresenter(ForumContract.View view) {
        this.view = view;
    }

    @Override
    public void loadModules(Context ctx) {
        String[] ids = ctx.getResources().getStringArray(R.array.forum_module_id);
        String[] titles = ctx.getResources().getStringArray(R.array.forum_module_title);
        TypedArray drawables = ctx.getResources().obtainTypedArray(R.array.forum_module_drawable);
        List<ResOrm> modules = new ArrayList<>(4);
        
        // The titles set the count, so the id and drawable arrays need at least as many entries; a
        // missing drawable resource id comes back as 0.
        for (int i = 0; i < titles.length; i++) {
            ResOrm module = new ResOrm();
            module.setId(ids[i]);
            module.setName(titles[i]);
            module.setDrawable(drawables.getResourceId(i, 0));
            modules.add(module);
        }
        
        // The TypedArray is recycled once the loop has read it and is not touched afterwards.
        drawables.recycle();
        view.showModules(modules);
    }

    @Override
    public void destroy() {
        
    }
}
