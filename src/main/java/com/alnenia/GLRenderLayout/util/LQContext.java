package com.alnenia.GLRenderLayout.util;

import android.content.Context;

import com.alnenia.GLRenderLayout.graphics.RendererBase;

/**
 * The particle engine's shared state: the context, the renderer in use and the lock that keeps
 * particle updates and drawing apart.
 */
public class LQContext {
    public static final Object lock = new Object();
    private static final LQContext instance = new LQContext();
    private Context context;
    private RendererBase renderer;

    public static LQContext getInstence() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public RendererBase getRenderer() {
        return renderer;
    }

    public void setRenderer(RendererBase renderer) {
        this.renderer = renderer;
    }
}
